/*
 * Lays drawable components out as pixel rows and shows a window onto them with scrollbars. Each
 * draw rebuilds the rows, clamps the offsets and records sizes, rectangles and row positions. The
 * keyboard, drag and touch methods work on those saved values, so they reflect the last draw.
 */
package regent3000.drawing.scrolling;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.element.RElementsDrawer;
import regent3000.drawing.element.RElementsDrawerSize;
import regent3000.view.RDragEvent;
import regent3000.view.RTouchEvent;

public class RDataScroller {

	private final RScrollbar scrollbar;
	private final RImage cursorImage;
	/**
	 * Factor by which the fast vertical scroll strip is wider than the scrollbar.
	 */
	private final double fastScrollThicknessCoef;
	private int componentsPointer;
	private boolean isSelectable;
	private ComponentRow[] rows;
	private RDrawableComponent[] components = new RDrawableComponent[0];
	/**
	 * Pixel offsets of the view into the content: X within the widest row, Y within the summed row
	 * heights.
	 */
	private int currentXShift, currentYShift;
	private int rowsActualMaxWidth;
	private int rowsTotalHeight;
	private int savedDrawWidth;
	private int savedDrawHeight;
	private RRectangle drawingRect;
    private RRectangle fastVerticalScrollRectangle;

    public RDataScroller(RScrollbar scrollbar, RImage cursorImage, double fastScrollThicknessCoef) {
		currentXShift = currentYShift = componentsPointer = 0;
		rows = new ComponentRow[0];
		this.scrollbar = scrollbar;
		this.cursorImage = cursorImage;
		this.fastScrollThicknessCoef = fastScrollThicknessCoef;
	}

	public void set(List<RDrawableComponent> components, boolean isSelectable, boolean firstComponentIsSelected) {
		set(components.toArray(new RDrawableComponent[components.size()]), isSelectable, firstComponentIsSelected);
	}

	public void set(RDrawableComponent[] components, boolean isSelectable, boolean firstComponentIsSelected) {
		this.components = components;
		this.isSelectable = isSelectable;
		// Otherwise the previous offsets and selected index stay, so a replaced list keeps the old
		// scroll place.
		if (firstComponentIsSelected) {
			currentXShift = currentYShift = componentsPointer = 0;
		}
	}

	public void draw(RGraphics g, RDrawingSettings dSettings, RRectangle drawingRect, boolean canScrollHorizontally) {
		if (components.length == 0) {
			return;
		}
		int scrollbarThickness = scrollbar.getThickness(dSettings);
		savedDrawWidth = drawingRect.width - scrollbarThickness;
		// The vertical scrollbar always takes its thickness from the width; the height loses it
		// only when horizontal scrolling is allowed.
		savedDrawHeight = drawingRect.height - (canScrollHorizontally ? scrollbarThickness : 0);
		this.drawingRect = drawingRect;

		final int drawingAreaInitialX = drawingRect.x;
		final int drawingAreaInitialY = drawingRect.y;
		RElementsDrawer[] elementsDrawers = new RElementsDrawer[components.length];
		RElementsDrawerSize[] rdsa = new RElementsDrawerSize[components.length];
		rowsActualMaxWidth = 0;
		for (int i = 0; i < components.length; i++) {
		    final RElementsList elements = new RElementsList();
		    if (isSelectable) {
		        elements.addRowCenterImageOrPadding(cursorImage, RDataScroller.this.componentsPointer == i);
                elements.addSmallPadding();
            }
            components[i].addElements(elements, g, dSettings);
            elementsDrawers[i] = new RElementsDrawer(elements.get(), g, dSettings);
			// Components that may scroll sideways are measured with width 0, the rest are fit to
			// the draw width; the widest result sets the horizontal extent.
			int drawingWidth = (canScrollHorizontally && !components[i].isFixedWidth()) ? 0 : savedDrawWidth;
			RElementsDrawerSize rds = elementsDrawers[i].getSize(drawingWidth);
			rdsa[i] = rds;
			rowsActualMaxWidth = RMath.max(rowsActualMaxWidth, rds.maxWidth);
		}

		buildRows(rdsa, g, dSettings);

		rowsTotalHeight = 0;
		for (ComponentRow row : rows) {
			rowsTotalHeight += row.rowHeight;
		}

		// Keeps the view from running past the widest row: max width 500, draw width 300 and shift
		// 250 give 200; content narrower than the view gives 0.
		if (currentXShift + savedDrawWidth > rowsActualMaxWidth) {
			currentXShift = RMath.max(0, rowsActualMaxWidth - savedDrawWidth);
		}

		if (currentYShift > rowsTotalHeight) {
			currentYShift = rowsTotalHeight;
		}

		// Top of the visible window: the shift, pulled back so the window ends at the content
		// bottom, or 0 for short content; total 400, height 300 and shift 250 give 100.
		final int visibleY = (currentYShift + savedDrawHeight <= rowsTotalHeight) ? currentYShift : (
				(rowsTotalHeight - savedDrawHeight >= 0) ? (rowsTotalHeight - savedDrawHeight) : 0);

		int nowY = 0;
		int rowY = drawingAreaInitialY;
		for (ComponentRow row : rows) {
			RDrawableComponent component = components[row.componentIndex];
			// Only rows that fit whole are drawn; the first one crossing the window bottom ends
			// the loop.
			if (nowY + row.rowHeight > visibleY + savedDrawHeight) {
				break;
			}
			// A row straddling the window top is not drawn, but its visible part pushes the next
			// row down: with 20-pixel rows and visibleY 30, the next row draws 10 pixels below the
			// top.
			if (nowY < visibleY && nowY + row.rowHeight > visibleY) {
				rowY += nowY + row.rowHeight - visibleY;
			}
			
			if (nowY >= visibleY) {
				int x = drawingAreaInitialX;
				// Rows are rebuilt with drawY -1 on each draw, so only rows drawn now can be hit
				// by handleTouchEvent.
				row.drawY = rowY;
				RElementsDrawer elementsDrawer = elementsDrawers[row.componentIndex];
				if (canScrollHorizontally && !component.isFixedWidth()) {
					elementsDrawer.drawScrollableRow(row.rowIndex, currentXShift, savedDrawWidth, x, rowY);
				} else {
					elementsDrawer.drawFixedWidthRow(row.rowIndex, rowsActualMaxWidth, x, rowY);
				}
				rowY += row.rowHeight;
			}
			nowY += row.rowHeight;
		}

		// The fast strip ends at the scrollbar's right edge and reaches leftwards: thickness 10
		// and coefficient 3 give a 30-pixel strip starting 20 pixels left of the scrollbar.
		int fastVerticalScrollRectangleWidth = RMath.floor(scrollbarThickness * fastScrollThicknessCoef);
		int fastVerticalScrollRectangleX = drawingAreaInitialX + savedDrawWidth - RMath.floor((fastScrollThicknessCoef - 1) * scrollbarThickness);
		fastVerticalScrollRectangle = new RRectangle(fastVerticalScrollRectangleX, drawingAreaInitialY, fastVerticalScrollRectangleWidth, savedDrawHeight);

		scrollbar.drawVertical(g, dSettings, drawingAreaInitialX + savedDrawWidth, drawingAreaInitialY, visibleY, savedDrawHeight,
				rowsTotalHeight);
		scrollbar.drawHorizontal(g, dSettings, drawingAreaInitialX, drawingAreaInitialY + savedDrawHeight, currentXShift, savedDrawWidth,
				rowsActualMaxWidth);
	}

	private class ComponentRow {

		public final int componentIndex;

		public final int rowIndex;

		public final int rowHeight;

		public int drawY = -1;

		public ComponentRow(int componentIndex, int rowIndex, int rowHeight) {
			this.componentIndex = componentIndex;
			this.rowIndex = rowIndex;
			this.rowHeight = rowHeight;
		}

	}

	private void buildRows(RElementsDrawerSize[] rdsa, RGraphics g, RDrawingSettings dSettings) {
		List<ComponentRow> rowList = new ArrayList<>();
		for (int i = 0; i < components.length; i++) {
			final int linesCount = rdsa[i].rowsCount;
			int singleLineHeight = components[i].getRowHeight(g, dSettings);
			for (int lineIndex = 0; lineIndex < linesCount; lineIndex++) {
				rowList.add(new ComponentRow(i, lineIndex, singleLineHeight));
			}
		}
		rows = rowList.toArray(new ComponentRow[rowList.size()]);
	}

	/**
	 * Moves the offset by the heights of rows starting at the row under it, then reselects. With
	 * 20-pixel rows and shift 45, row 2 is current; diff 1 gives 65 and diff -1 gives 25.
	 */
	public void changePointer(int diff) {
		if (components.length == 0) {
			return;
		}
		int nowRow = getCurrentRowIndex();
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				if (nowRow + i >= rows.length) {
					break;
				}
				currentYShift += rows[nowRow + i].rowHeight;
			}
		} else {
			for (int i = 0; i < -diff; i++) {
				if (nowRow - i <= 0) {
					break;
				}
				currentYShift -= rows[nowRow - i - 1].rowHeight;
			}
		}
		setComponentsPointer();
	}

	/**
	 * Steps half the view width, never below 0; moveRight likewise stops at the right end, and
	 * both report whether anything moved.
	 */
	public boolean moveLeft() {
		if (currentXShift > 0) {
			currentXShift -= RMath.min(savedDrawWidth / 2, currentXShift);
			return true;
		} else {
			return false;
		}
	}

	public boolean moveRight() {
		if (currentXShift + savedDrawWidth < rowsActualMaxWidth) {
			// Width 300, max 1000 and shift 600 give a step of min(150, 100), ending at 700.
			final int addValue = RMath.min(savedDrawWidth / 2, rowsActualMaxWidth - savedDrawWidth - currentXShift);
			currentXShift += addValue;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects the first component that starts at or after the first row beginning at or below the
	 * offset. With A on rows at 0, 20 and 40 and B at 60, shift 25 finds A's row at 40, then
	 * selects B.
	 */
	private void setComponentsPointer() {
		if (components.length == 0 || rows.length == 0) {
			componentsPointer = 0;
			return;
		}
		// Определяем ближайшую к текущей позиции строку, относящуюся к
		// компоненту.
		int nearestRowIndex = rows.length - 1;
		int allPreviousHeight = 0;
		for (int i = 0; i < rows.length; i++) {
			if (currentYShift <= allPreviousHeight) {
				nearestRowIndex = i;
				break;
			}
			allPreviousHeight += rows[i].rowHeight;
		}

		final int calculatedNearestComponent = rows[nearestRowIndex].componentIndex;

		// Ищем первую строку с rowIndex = 0.
		int componentWithRowIndexZero = calculatedNearestComponent;
		for (int i = nearestRowIndex; i < rows.length; i++) {
			if (rows[i].rowIndex == 0) {
				componentWithRowIndexZero = rows[i].componentIndex;
				break;
			}
		}

		componentsPointer = componentWithRowIndexZero;
	}

	private int getCurrentRowIndex() {
		int height = 0;
		for (int i = 0; i < rows.length; i++) {
			height += rows[i].rowHeight;
			if (currentYShift < height) {
				return i;
			}
		}
		return rows.length - 1;
	}

	public int getSelectedComponentIndex() {
		return componentsPointer;
	}

	public String getSelectedComponentName() {
		return components[componentsPointer].getName();
	}

	public boolean handleDragEvent(RDragEvent event) {
		if (components.length == 0 || !drawingRect.contains(event)) {
			return false;
		}
        // Mostly horizontal drags scroll sideways only when content is wider than the view, the
        // content following the finger; a drag past either edge returns false.
        if (rowsActualMaxWidth > savedDrawWidth && RMath.abs(event.xChange) > RMath.abs(event.yChange)) {
            if ((currentXShift == 0 && event.xChange > 0) || (currentXShift == rowsActualMaxWidth - savedDrawWidth && event.xChange < 0)) {
                return false;
            }
            currentXShift -= event.xChange;
            if (currentXShift < 0) {
                currentXShift = 0;
            } else if (currentXShift + savedDrawWidth > rowsActualMaxWidth) {
                currentXShift = rowsActualMaxWidth - savedDrawWidth;
            }
            return true;
        }
        if (RMath.abs(event.yChange) > RMath.abs(event.xChange)) {
            // Inside the fast strip the offset moves with the finger, scaled by content height
            // over view height: 1200 over 300 gives ratio 4, so 10 pixels scroll 40.
            if (fastVerticalScrollRectangle.contains(event)) {
                double ratio = rowsTotalHeight * 1. / savedDrawHeight;
                currentYShift += RMath.floor(event.yChange * ratio);
            } else {
                currentYShift -= event.yChange;
            }
            // Clamped to 0 through rowsTotalHeight; draw later pulls the window back so the last
            // rows fill it.
            if (currentYShift < 0) {
                currentYShift = 0;
            } else if (currentYShift > rowsTotalHeight) {
                currentYShift = rowsTotalHeight;
            }
            setComponentsPointer();
            return true;
        }
        return false;
	}

	public boolean handleTouchEvent(RTouchEvent event) {
		if (components.length == 0 || !isSelectable || !drawingRect.contains(event)) {
			return false;
		}
		for (ComponentRow cr : rows) {
			if (cr.drawY != -1 && cr.drawY <= event.y && cr.drawY + cr.rowHeight > event.y) {
				componentsPointer = cr.componentIndex;
				return true;
			}
		}
		return false;
	}

	public void setToBorder(boolean isTopBorder) {
		// The bottom border sets the offset to the full content height, which draw turns into the
		// last full window, and selects the last component.
		this.currentYShift = isTopBorder ? 0 : rowsTotalHeight;
		setComponentsPointer();
	}

}
