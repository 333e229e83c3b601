/*
 * A padding element whose width is the smallPadding value from the drawing settings. It draws
 * nothing and is dropped by RElementsDrawer when it triggers a wrap.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RSmallPaddingElement implements RDrawableElement {
    @Override
    public RElementConfig getConfig() {
        return new RElementConfig(false, false, true);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        // Read on every measure and draw, so a change in the settings takes effect at the next
        // layout.
        return drawingSettings.smallPadding;
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {

    }
}
