/*
 * Immutable pair of thumb color and thickness coefficient, copied into an RScrollbar when it is
 * constructed.
 */
package regent3000.drawing.scrolling;

import regent3000.drawing.RColor;

public class RScrollbarConfig {
    public final RColor color;
    public final double thicknessCoef;

    public RScrollbarConfig(RColor color, double thicknessCoef) {
        this.color = color;
        this.thicknessCoef = thicknessCoef;
    }
}
