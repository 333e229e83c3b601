/*
 * A blank gap of a width chosen by the caller. It draws nothing and is flagged as padding, so
 * RElementsDrawer drops it when it lands on a line wrap.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RCustomPaddingElement implements RDrawableElement {
    private final int value;

    public RCustomPaddingElement(int value) {
        this.value = value;
    }

    @Override
    public RElementConfig getConfig() {
        return new RElementConfig(false, false, true);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        // Returned as given, with no clamping of negative values.
        return value;
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {

    }
}
