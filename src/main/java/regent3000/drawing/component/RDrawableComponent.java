/*
 * Base for anything that renders as a row of drawable elements. Subclasses supply their elements
 * through addElements. drawFixedWidth collects them into a fresh list and hands them, together
 * with the row height, to RElementsDrawer.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.element.RElementsDrawer;

public abstract class RDrawableComponent {
    public abstract void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings settings);

    public boolean isFixedWidth() {
        return false;
    }

    public int getRowHeight(RGraphics graphics, RDrawingSettings settings) {
        return settings.rowHeight;
    }

    /**
     * Rebuilds the elements on every call, so changes to a component's public state show on the
     * next draw; the return value is whatever RElementsDrawer reports.
     */
    public int drawFixedWidth(RGraphics graphics, RDrawingSettings settings, int x, int y, int fixedWidth) {
        int rowHeight = getRowHeight(graphics, settings);

        RElementsList elementsList = new RElementsList();
        addElements(elementsList, graphics, settings);
        return new RElementsDrawer(elementsList.get(), graphics, settings).drawFixedWidth(x, y, fixedWidth, rowHeight);
    }

    /**
     * Empty by default; subclasses return text that identifies them, such as a label or the
     * displayed value.
     */
    public String getName() {
        return "";
    }
}
