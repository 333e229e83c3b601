/*
 * Immutable bundle of a screen type, a set mode and parameters.
 * ScreensHandlerExtensions.set(ConfirmScreenConfig) passes all three on, with clearHistory false.
 */
package wte1.screen;

import regent3000.core.RList;

public class ConfirmScreenConfig {
    public final short screenType;
    public final short screenSetType;
    public final RList parameters;

    public ConfirmScreenConfig(short screenType, short screenSetType) {
        // The two-argument form passes a new RList instead of null, so each instance built this
        // way has its own parameter list.
        this(screenType, screenSetType, new RList());
    }

    public ConfirmScreenConfig(short screenType, short screenSetType, RList parameters) {
        this.screenType = screenType;
        this.screenSetType = screenSetType;
        this.parameters = parameters;
    }
}
