/*
 * Callback that receives an RGraphics to draw with when a canvas is painted.
 */
package regent3000.view;

import regent3000.drawing.RGraphics;

public interface RCanvasPainter {

    void draw(RGraphics graphics);
}
