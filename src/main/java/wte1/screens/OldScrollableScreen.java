/*
 * Base class for screens that show a scrollable list of drawable rows through an RDataScroller.
 * Subclasses call setComponents to store the rows and hand them to the scroller, along with the
 * current isSelectable and resetPointer values. Keys, touches and drags move the scroller's
 * pointer. Fire, bottom button 1 or a touch the scroller accepts call select(). That passes the
 * pointed row's index and name to the subclass, but only when rows are selectable and the list is
 * not empty. Bottom button 2 goes back.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawabableComponentsHelper;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.scrolling.RDataScroller;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.common.Colors;
import wte.images.Images;

import wte1.screen.ScreenContext;
import wte1.screen.ScrollableScreenParams;
import wte1.screen.Wte1Screen;

/*
 * Свойства:
 * 1) Есть список выбираемых элементов
 * 2) Есть прокрутка списка
 * 3) Выбор элементов и порой кнопка в нижнем меню.
 */
public abstract class OldScrollableScreen extends Wte1Screen {
	
	/**
	 * Subclasses must set these before calling setComponents, because the scroller takes
	 * isSelectable and resetPointer at that call.
	 */
	protected final ScrollableScreenParams scrollableScreenParams = new ScrollableScreenParams();
	
	/**
	 * Starts as an empty array, so select and the bottom-button texts work before any rows are
	 * set.
	 */
	private RDrawableComponent[] components = new RDrawableComponent[0];
	
	protected final RDataScroller dataScroller;
	
	public OldScrollableScreen(ScreenContext context) {
		super(context);
		
		dataScroller = new RDataScroller(context.scrollbar, Images.listCursor, 10.0);
	}
	
	@Override
	public void handleKeyboardEvent(RKeyboardEvent event) {
		// UP and DOWN move by rowsShift and the two left diagonals by rowsFastShift; UP_RIGHT and
		// DOWN_RIGHT jump to a border, passing true and false.
		switch (event.key) {
			case RKey.FIRE:
				select();
				break;
			case RKey.UP:
				dataScroller.changePointer(-scrollableScreenParams.rowsShift);
				break;
			case RKey.DOWN:
				dataScroller.changePointer(scrollableScreenParams.rowsShift);
				break;
			case RKey.UP_LEFT:
				dataScroller.changePointer(-scrollableScreenParams.rowsFastShift);
				break;
			case RKey.UP_RIGHT:
				setToBorder(true);
				break;
			case RKey.DOWN_RIGHT:
				setToBorder(false);
				break;
			case RKey.DOWN_LEFT:
				dataScroller.changePointer(scrollableScreenParams.rowsFastShift);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleClickedBottomButton(short bottomButton) {
		if (bottomButton == 1)
			select();
		else if (bottomButton == 2)
			screensHandler.goBack();
	}
	
	@Override
	public void handleTouchEvent(RTouchEvent event) {
		// Selection happens only when the scroller's touch handling returns true.
		if (dataScroller.handleTouchEvent(event))
			select();
	}
	
	@Override
	public void handleDragEvent(RDragEvent event) {
		dataScroller.handleDragEvent(event);
	}
	
	@Override
	public RBottomButtonsState getBottomButtonsState() {
		return null;
	}
	
	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts result = new ROldBottomButtonTexts();
		
		// Uses the same test as select(), so the left label shows only when pressing it would
		// select something.
		if (scrollableScreenParams.isSelectable && components.length > 0)
			result.left = "Выбрать";
		
		result.right = "Назад";
		return result;
	}
	
	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenSettings) {
		draw(graphics, drawingSettings, screenSettings.bodyDrawingY, screenSettings.bodyHeight);
	}
	
	protected void draw(RGraphics graphics, RDrawingSettings drawingSettings, int y, int height) {
		graphics.setColor(Colors.TEXT);
		int x = drawingSettings.smallPadding;
		// The list starts at smallPadding and its width is reduced by that padding, so it ends at
		// the right screen edge.
		RRectangle bounds = new RRectangle(x, y, drawingSettings.width - x, height);
		dataScroller.draw(graphics, drawingSettings, bounds, gameState.hasSetting(8192));
	}
	
	protected void setComponents(RList componentsList) {
		setComponents(RDrawabableComponentsHelper.toArray(componentsList));
	}
	
	protected void setComponents(RDrawableComponent[] components) {
		this.components = components;
		// The scroller gets the param values as they are at this call; changing them later takes
		// effect only at the next setComponents.
		dataScroller.set(components, scrollableScreenParams.isSelectable, scrollableScreenParams.resetPointer);
	}
	
	protected void setToBorder(boolean border) {
		dataScroller.setToBorder(border);
	}
	
	protected void select() {
		// The guard keeps components[...] from being read on an empty list.
		if (scrollableScreenParams.isSelectable && components.length > 0) {
			int selectedComponentIndex = dataScroller.getSelectedComponentIndex();
			select(selectedComponentIndex, components[selectedComponentIndex].getName());
		}
	}
	
	protected abstract void select(int selectedComponentIndex, String selectedComponentName);
	
}
