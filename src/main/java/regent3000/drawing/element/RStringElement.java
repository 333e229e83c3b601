/*
 * A text element that is measured and drawn through the graphics it is given, so passing
 * RNoDrawingGraphics measures it without painting.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RStringElement implements RDrawableElement {
    private final String value;

    public RStringElement(String value) {
        this.value = value;
    }

    @Override
    public RElementConfig getConfig() {
        return new RElementConfig(false, false, false);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        // The width comes from the graphics passed in, so measuring and drawing with graphics set
        // up differently can wrap the text differently.
        return graphics.getStringWidth(value);
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
        graphics.drawString(value, x, y);
    }
}
