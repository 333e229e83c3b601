/*
 * Keeps the selected index shared by list menus: placing it at either end, moving it by a step,
 * picking it from a touch, and computing total height. Subclasses supply the item count and row
 * height, and their draw fills elementsRectangles, which touch handling reads.
 */
package regent3000.drawing.list_menu;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RRectangle;
import regent3000.view.RTouchEvent;

public abstract class RListMenuBase {
    /**
     * Marks no selection.
     */
    private static final int NO_POINTER = -1;

    protected int pointer = NO_POINTER;
    protected RRectangle[] elementsRectangles;

    public void setPointer(boolean isFirst) {
        // On an empty list, choosing the last item yields -1, the same as no selection.
        pointer = isFirst ? 0 : getElementsCount() - 1;
    }

    public void removePointer() {
        pointer = NO_POINTER;
    }

    /**
     * Moves never wrap: out-of-range steps return false and keep the pointer, e.g. pointer 0,
     * count 3, step -1.
     */
    public boolean changePointer(int relative) {
        int elementsCount = getElementsCount();
        if (elementsCount == 0 || pointer == NO_POINTER || pointer + relative >= elementsCount || pointer + relative < 0) {
            return false;
        }

        pointer += relative;
        return true;
    }

    /**
     * Needs a prior draw to fill the rectangles; the first rectangle containing the touch wins.
     */
    public boolean touchHandler(RTouchEvent touchEvent) {
        for (int i = 0; i < elementsRectangles.length; i++) {
            if (elementsRectangles[i].contains(touchEvent)) {
                pointer = i;
                return true;
            }
        }

        return false;
    }

    /**
     * Example: 4 rows of 20 give 80.
     */
    public int getDrawHeight(RDrawingSettings drawingSettings) {
        int elementsCount = getElementsCount();
        int rowHeight = getRowHeight(drawingSettings);
        return elementsCount * rowHeight;
    }

    protected abstract int getElementsCount();
    protected abstract int getRowHeight(RDrawingSettings drawingSettings);
}
