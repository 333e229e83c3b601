/*
 * A zero-width element that draws nothing; it matters only through its config, which
 * RElementsDrawer reads to end the current row.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RNewLineElement implements RDrawableElement {
    @Override
    public RElementConfig getConfig() {
        return new RElementConfig(true, true, false);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        return 0;
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
    }
}
