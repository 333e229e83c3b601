/*
 * Keeps an ordered list of Android layers and paints the visible ones onto a Canvas through a view
 * window. paint shifts the canvas so the window's top-left corner lands at the given x and y,
 * clips to the window, then draws the list from last to first, so index 0 ends up on top.
 */
package selrarix.drawing.layers;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import regent3000.drawing.layers.RLayer;
import regent3000.drawing.layers.RLayersManager;

public class RAndroidLayersManager implements RLayersManager {

    private int viewX;
    private int viewY;

    private int viewWidth;
    private int viewHeight;

    private final List<RAndroidLayer> layers = new ArrayList<>();

    public RAndroidLayersManager() {
        // The default window starts at 0,0 and is effectively unbounded, so nothing is clipped
        // until setViewWindow is called.
        setViewWindow(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void append(RLayer layer) {

        // Any layer that is not an RAndroidLayer throws ClassCastException here.
        layers.add((RAndroidLayer)layer);
    }

    public void insert(RLayer layer, int layerIndex) {

        layers.add(layerIndex, (RAndroidLayer)layer);
    }

    public void removeLayerAt(int layerIndex) {

        layers.remove(layerIndex);
    }

    public void setViewWindow(int x, int y, int width, int height) {

        setViewWindowInternal(x, y, width, height);
    }

    public void paint(Canvas canvas, int x, int y) {

        canvas.save();

        canvas.translate(x - viewX, y - viewY);
        canvas.clipRect(viewX, viewY, viewX + viewWidth, viewY + viewHeight);

        for (int i = layers.size() - 1; i >= 0; --i) {

            RAndroidLayer layer = layers.get(i);

            if (layer.isVisible())
                layer.paint(canvas);
        }

        canvas.translate(-x + viewX, -y + viewY);

        canvas.restore();
    }

    private void setViewWindowInternal(int x, int y, int width, int height) {

        viewX = x;
        viewY = y;

        viewWidth = width;
        viewHeight = height;
    }
}
