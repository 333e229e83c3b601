/*
 * Contract for an ordered layer collection edited by index, with a view window.
 */
package regent3000.drawing.layers;

public interface RLayersManager {
    void append(RLayer layer);

    void insert(RLayer layer, int index);

    void removeLayerAt(int index);

    void setViewWindow(int x, int y, int width, int height);
}
