/*
 * Base for screens showing a selectable, vertically scrolling list held in one scroller. Keys move
 * the selection a row or to either end. FIRE and taps on a row pass the selected index to the
 * subclass's select, and drags scroll.
 */
package regent3000.drawing.scrolling;

import java.util.List;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.screens.RScreen;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

public abstract class RScrollableScreen implements RScreen {

	private final RDataScroller dataScroller;

	public RScrollableScreen(RDataScrollerFactory dataScrollerFactory) {
		dataScroller = dataScrollerFactory.create();
	}
	
	public void handleKeyboardEvent(RKeyboardEvent event) {
		// Other keys are ignored here; the paging subclass catches LEFT and RIGHT before
		// delegating.
		switch (event.key) {
			case RKey.DOWN:
				dataScroller.changePointer(1);
				break;
			case RKey.UP:
				dataScroller.changePointer(-1);
				break;
			case RKey.UP_RIGHT:
				dataScroller.setToBorder(true);
				break;
			case RKey.DOWN_RIGHT:
				dataScroller.setToBorder(false);
				break;
			case RKey.FIRE:
				select();
				break;
		}
	}

	public void handleTouchEvent(RTouchEvent event) {
		boolean shift = dataScroller.handleTouchEvent(event);
		// A tap triggers select only when it lands on a drawn row.
		if (shift) {
			select();
		}
	}
	
	public void handleDragEvent(RDragEvent event) {
		dataScroller.handleDragEvent(event);
	}

	protected void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, int screenTopY, int height) {
		RRectangle drawingRect = new RRectangle(0, screenTopY, drawingSettings.width, height);
		// The body spans the full width and disables sideways scrolling.
		dataScroller.draw(graphics, drawingSettings, drawingRect, false);
	}

	private void select() {
		select(dataScroller.getSelectedComponentIndex());
	}

	protected abstract void select(int selectedComponentIndex);

	protected void setComponents(List<RDrawableComponent> components) {
		// Lists given without a flag, and arrays, reset the scroll and select the first component;
		// every list here is selectable.
		setComponents(components, true);
	}

	protected void setComponents(List<RDrawableComponent> components, boolean firstComponentIsSelected) {
		dataScroller.set(components, true, firstComponentIsSelected);
	}

	protected void setComponents(RDrawableComponent[] components) {
		dataScroller.set(components, true, true);
	}

}
