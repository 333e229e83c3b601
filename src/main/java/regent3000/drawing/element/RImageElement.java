/*
 * Places an image in a row. Its width is the image width, and drawing goes to drawImageRowCenter
 * or drawImage depending on the flag fixed at construction.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;

public class RImageElement implements RDrawableElement {
    private final RImage value;
    private final boolean inRowCenter;

    public RImageElement(RImage value, boolean inRowCenter) {
        this.value = value;
        this.inRowCenter = inRowCenter;
    }

    @Override
    public RElementConfig getConfig() {
        // Same flags as RStringElement, so the drawer wraps and draws it like a word.
        return new RElementConfig(false, false, false);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        return value.getWidth();
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
        if (inRowCenter) {
            graphics.drawImageRowCenter(value, x, y);
        } else {
            graphics.drawImage(value, x, y);
        }
    }
}
