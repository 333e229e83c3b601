/*
 * Contract for a positioned, sized layer that can be shown or hidden.
 */
package regent3000.drawing.layers;

public interface RLayer {
    int getWidth();
    int getHeight();
    int getX();
    int getY();
    void setPosition(int x, int y);
    void setIsVisible(boolean isVisible);
    boolean isVisible();
}
