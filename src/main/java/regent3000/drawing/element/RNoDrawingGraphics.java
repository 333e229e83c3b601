/*
 * Wraps a real RGraphics so that layout can be measured without painting. Font and width queries
 * are forwarded, and color, fill and layer calls are ignored. The draw methods only return the x
 * where the next item would start.
 */
package regent3000.drawing.element;

import regent3000.drawing.RColor;
import regent3000.drawing.RFont;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.layers.RLayersManager;

public class RNoDrawingGraphics implements RGraphics {
    private final RGraphics realGraphics;

    public RNoDrawingGraphics(RGraphics realGraphics) {
        this.realGraphics = realGraphics;
    }

    @Override
    public void setFont(RFont font) {
        realGraphics.setFont(font);
    }

    @Override
    public RFont getFont() {
        return realGraphics.getFont();
    }

    @Override
    public int getStringWidth(String text, RFont fontMetrics) {
        return realGraphics.getStringWidth(text, fontMetrics);
    }

    /**
     * Dropped, so measuring leaves the real graphics color untouched.
     */
    @Override
    public void setColor(RColor color) {
        // Nothing to do here
    }

    @Override
    public void fillRectangle(int x, int y, int width, int height) {
        // Nothing to do here
    }

    @Override
    public void drawLayersManager(RLayersManager layersManager, int x, int y) {
        // Nothing to do here
    }

    @Override
    public int drawString(String text, int x, int y) {
        // Returns the x just after the text, using the width measured by the wrapped graphics.
        return x + realGraphics.getStringWidth(text);
    }

    @Override
    public int drawImage(RImage image, int x, int y) {
        // Advances by the full image width without touching the real graphics.
        return x + image.getWidth();
    }

    @Override
    public int drawImage(RImage image, int x, int y, int sx, int sy, int sw, int sh) {
        // Advances by the source width sw; for example, x 10 with sw 32 returns 42.
        return x + sw;
    }
}
