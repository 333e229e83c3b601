/*
 * The gap placed between words, sized by the spacePadding setting. It draws nothing and is
 * discarded when it would start a wrapped row.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RSpacePaddingElement implements RDrawableElement {
    @Override
    public RElementConfig getConfig() {
        return new RElementConfig(false, false, true);
    }

    @Override
    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        // Taken from the settings passed in rather than stored, so each call reflects the current
        // value.
        return drawingSettings.spacePadding;
    }

    @Override
    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {

    }
}
