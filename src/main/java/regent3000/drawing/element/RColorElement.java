/*
 * A zero-width element whose drawing only passes its color to graphics.setColor, so it affects
 * what is drawn after it without taking any row space.
 */
package regent3000.drawing.element;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RColorElement implements RDrawableElement {
    private final RColor value;

    public RColorElement(RColor value) {
        this.value = value;
    }

    @Override
    public RElementConfig getConfig() {
        // Differs from the string and image configs only in the middle flag, which it shares with
        // RNewLineElement.
        return new RElementConfig(false, true, false);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        return 0;
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
        graphics.setColor(value);
    }
}
