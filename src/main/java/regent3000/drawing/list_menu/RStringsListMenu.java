/*
 * Menu of plain strings, one per row, each horizontally centered and drawn in the selected color
 * when it matches the pointer. Drawing records each string's rectangle for touch selection. The
 * row height comes straight from the drawing settings.
 */
package regent3000.drawing.list_menu;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;

public class RStringsListMenu extends RListMenuBase {
    private final String[] items;

    private final RColor elementColor;
    private final RColor selectedElementColor;

    public RStringsListMenu(String[] items, RColor elementColor, RColor selectedElementColor) {
        this.items = items;
        this.elementColor = elementColor;
        this.selectedElementColor = selectedElementColor;
    }

    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int offsetY) {
        elementsRectangles = new RRectangle[items.length];
        for (int i = 0; i < items.length; i++) {
            graphics.setColor((i == pointer) ? selectedElementColor : elementColor);
            int width = graphics.getStringWidth(items[i]);
            // Example: width 240 and a string 80 wide start at x 80.
            int offsetX = (drawingSettings.width - width) / 2;
            // Hit area spans the string's width and one full row's height.
            elementsRectangles[i] = new RRectangle(offsetX, offsetY, width, drawingSettings.rowHeight);
            graphics.drawString(items[i], offsetX, offsetY);
            offsetY += drawingSettings.rowHeight;
        }
    }

    public String getSelected() {
        // Returns "" when there is no selection or the pointer is out of range.
        if (pointer >= 0 && pointer < items.length) {
            return items[pointer];
        }

        return "";
    }

    @Override
    protected int getElementsCount() {
        return items.length;
    }

    @Override
    protected int getRowHeight(RDrawingSettings drawingSettings) {
        return drawingSettings.rowHeight;
    }
}
