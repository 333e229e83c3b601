/*
 * Immutable layout values: screen width and height, text and row heights, and two paddings.
 * RTextRectangle centers text with textHeight and scales rowHeight for its inner height.
 */
package regent3000.drawing;

public class RDrawingSettings {
    public final int width;
    public final int height;

    public final int textHeight;
    public final int rowHeight;

    public final int smallPadding;
    public final int spacePadding;

    public RDrawingSettings(int width, int height, int textHeight, int rowHeight, int smallPadding, int spacePadding) {
        this.width = width;
        this.height = height;

        this.textHeight = textHeight;
        this.rowHeight = rowHeight;

        this.smallPadding = smallPadding;
        this.spacePadding = spacePadding;
    }
}
