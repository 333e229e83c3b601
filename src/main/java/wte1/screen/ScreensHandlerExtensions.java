/*
 * Screen-switching API made of one abstract four-argument set and goBack. Two default overloads
 * fill in the remaining arguments, so an implementer writes only the abstract methods.
 */
package wte1.screen;

import regent3000.core.RList;

public interface ScreensHandlerExtensions {
    /**
     * Uses SHOW mode, null parameters and clearHistory true.
     */
    @Deprecated
    default void set(short screenType) {
        set(screenType, ScreenSetType.SHOW, null, true);
    }

    /**
     * Unlike set(short), this passes the config's own parameters and clearHistory false.
     */
    @Deprecated
    default void set(ConfirmScreenConfig confirmSetType) {
        set(confirmSetType.screenType, confirmSetType.screenSetType, confirmSetType.parameters, false);
    }

    @Deprecated
    void set(short screenType, short setType, RList parameters, boolean clearHistory);

    void goBack();
}
