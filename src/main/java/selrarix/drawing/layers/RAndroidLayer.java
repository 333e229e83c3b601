package selrarix.drawing.layers;

import android.graphics.Canvas;

import regent3000.drawing.layers.RLayer;

/**
 * Position and visibility of an Android layer; (x, y) is the top-left corner. A new layer is
 * visible.
 */
public abstract class RAndroidLayer implements RLayer {
    protected int x;
    protected int y;
    protected boolean isVisible = true;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Draws the layer at (x, y).
     */
    public abstract void paint(Canvas canvas);
}
