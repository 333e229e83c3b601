/*
 * Immutable holder for two canvas settings, a default clicks delay and a maximum touch click
 * shift.
 */
package regent3000.view;

public class RCanvasConfig {

    public final int defaultClicksDelay;
    public final int maxTouchClickShift;

    public RCanvasConfig(int defaultClicksDelay, int maxTouchClickShift) {
        this.defaultClicksDelay = defaultClicksDelay;
        this.maxTouchClickShift = maxTouchClickShift;
    }
}
