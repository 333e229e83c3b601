/*
 * Switches screens for the deprecated code-based API. It closes any open menu, uses ScreenProvider
 * to turn a ScreenType code into a screen and then its class, and hands that class to
 * RScreenSwitcher with the set mode and parameters. Going back moves the switcher's history first,
 * then tells the screen now shown through its historyBack hook.
 */
package wte1.screen;

import regent3000.core.RList;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenSwitcher;

import wte.menus.MenuHandler;

public class ScreensHandler implements ScreensHandlerExtensions {
    private final ScreenProvider screenProvider;
    private final MenuHandler menuHandler;

    private final RScreenSwitcher screenSwitcher;

    public ScreensHandler(ScreenProvider screenProvider, MenuHandler menuHandler, RScreenSwitcher screenSwitcher) {
        this.screenProvider = screenProvider;
        this.menuHandler = menuHandler;

        this.screenSwitcher = screenSwitcher;
    }

    @Override
    @Deprecated
    public void set(short screenType, short setType, RList parameters, boolean clearHistory) {
        // The menu is closed before switching, so no menu from the old screen stays open over the
        // new one.
        menuHandler.close();

        RScreen screen = screenProvider.get(screenType);

        // Only the class of the resolved screen goes to the switcher, together with setType and
        // parameters; clearHistory is not read in this method.
        screenSwitcher.set(screen.getClass(), setType, parameters);
    }

    @Override
    public void goBack() {
        // The history step must come first, so that getCurrent below returns the screen being
        // returned to and not the one being left.
        screenSwitcher.goBackInHistory();

        RScreen currentScreen = screenSwitcher.getCurrent();

        // Only Wte1Screen subclasses get the historyBack call; other RScreen types are switched
        // back without it.
        if (currentScreen instanceof Wte1Screen) {
            ((Wte1Screen)currentScreen).historyBack();
        }
    }
}
