/*
 * Draws a scrollbar thumb as a filled rectangle in the configured color, along either a vertical
 * or a horizontal track. Its thickness is scaled from the drawing settings' padding, and nothing
 * is drawn when the content fits.
 */
package regent3000.drawing.scrolling;

import regent3000.core.RMath;
import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RScrollbar {
    private final RColor color;
    private final double thicknessCoef;

    public RScrollbar(RScrollbarConfig config) {
        this.color = config.color;
        this.thicknessCoef = config.thicknessCoef;
    }

    public void drawVertical(RGraphics g, RDrawingSettings ds, int x, int y, int fullLength, int visibleLength, int scrollUnitsCount) {
        // Nothing is drawn when the visible part covers all units, so the divisions below only run
        // when scrollUnitsCount exceeds visibleLength.
        if (visibleLength >= scrollUnitsCount) {
            return;
        }

        g.setColor(color);
        // Integer division truncates: a visibleLength of 50 over 200 units gives a thumb 50*50/200
        // = 12 pixels long.
        g.fillRectangle(
            x, y + fullLength * visibleLength / scrollUnitsCount,
            getThickness(ds), visibleLength * visibleLength / scrollUnitsCount
        );
    }

    public void drawHorizontal(RGraphics g, RDrawingSettings ds, int x, int y, int fullLength, int visibleLength, int scrollUnitsCount) {
        if (visibleLength >= scrollUnitsCount) {
            return;
        }

        g.setColor(color);
        g.fillRectangle(
            x + fullLength * visibleLength / scrollUnitsCount, y,
            visibleLength * visibleLength / scrollUnitsCount, getThickness(ds)
        );
    }

    public int getThickness(RDrawingSettings ds) {
        // For example, a padding of 10 and a coefficient of 0.5 give 5.0, which is passed through
        // RMath.floor.
        return RMath.floor(ds.spacePadding * thicknessCoef);
    }
}
