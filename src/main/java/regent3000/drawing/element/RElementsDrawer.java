/*
 * Lays out a flat array of elements into rows and draws them. getSize walks the elements once to
 * measure the widest row and count the rows. drawRow repeats the same walk to find the elements on
 * one row inside a horizontal window. Both walks use the same wrap rules, so the drawn rows match
 * the measured ones.
 */
package regent3000.drawing.element;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RElementsDrawer {
    private final RDrawableElement[] elements;
    private final RGraphics graphics;
    private final RDrawingSettings drawingSettings;

    public RElementsDrawer(RDrawableElement[] elements, RGraphics graphics, RDrawingSettings drawingSettings) {
        this.elements = elements;
        this.graphics = graphics;
        this.drawingSettings = drawingSettings;
    }

    /**
     * Draws the rows one under another, rowHeight apart, and returns the y just below the last
     * row.
     */
    public int drawFixedWidth(int x, int y, int width, int rowHeight) {
        int rowsCount = getSize(width).rowsCount;
        for (int row = 0; row < rowsCount; row++) {
            drawFixedWidthRow(row, width, x, y);
            y += rowHeight;
        }

        return y;
    }

    public void drawFixedWidthRow(int rowIndex, int width, int x, int y) {
        drawRow(rowIndex, width, 0, width, x, y);
    }

    public void drawScrollableRow(int rowIndex, int scrollPosition, int width, int x, int y) {
        // A fixed width of 0 turns wrapping off; only the window from scrollPosition to
        // scrollPosition + width is drawn.
        drawRow(rowIndex, 0, scrollPosition, scrollPosition + width, x, y);
    }

    public RElementsDrawerSize getSize(int fixedWidth) {
        int maxWidth = 0;
        int currentWidth = 0;
        int rows = 1;

        for (RDrawableElement element : elements) {
            RElementConfig elementConfig = element.getConfig();
            boolean widthOk = true;

            int width = element.getWidth(graphics, drawingSettings);

            // Wraps only when the row already holds something, so an element wider than fixedWidth
            // sits alone on its row. A fixedWidth of 0 never wraps. With width 100, the widths 60,
            // 10 (space) and 40 give 70 and then a wrap, ending at maxWidth 70 and 2 rows.
            if (fixedWidth != 0 && currentWidth != 0 && currentWidth + width > fixedWidth) {
                widthOk = !elementConfig.isPadding;

                maxWidth = RMath.max(maxWidth, currentWidth);
                currentWidth = 0;
                rows++;
            }

            if (widthOk) {
                currentWidth += width;
            }

            if (elementConfig.needNewLine) {
                maxWidth = RMath.max(maxWidth, currentWidth);
                currentWidth = 0;
                // A new line that ends the elements still counts one more, empty row.
                rows++;
            }
        }

        if (currentWidth > 0) {
            maxWidth = RMath.max(maxWidth, currentWidth);
        }

        return new RElementsDrawerSize(maxWidth, rows);
    }

    private void drawRow(int drawingRowIndex, int fixedWidth, int minX, int maxX, int xInit, int y) {
        int rowIndex = 0, x = 0;
        for (RDrawableElement element : elements) {
            RElementConfig elementConfig = element.getConfig();
            // Padding that falls on a line wrap is skipped
            boolean skip = false;

            int width = element.getWidth(graphics, drawingSettings);

            if (fixedWidth != 0 && x != 0 && x + width > fixedWidth) {
                skip = elementConfig.isPadding;
                rowIndex++;
                x = 0;
            }

            if (!skip) {
                // Required elements are drawn whatever their row or position. Other elements are
                // drawn only when they are on the requested row and overlap the range minX to
                // maxX.
                if (elementConfig.isRequired || rowIndex == drawingRowIndex && x + width > minX && x < maxX) {
                    // Shifting by minX means an element at x 150 with a scroll of 100 is drawn at
                    // xInit + 50.
                    element.draw(graphics, drawingSettings, xInit + x - minX, y);
                }
                x += width;
            }

            if (elementConfig.needNewLine) {
                rowIndex++;
                x = 0;
            }
        }
    }
}
