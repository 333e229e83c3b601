/*
 * Moves between screens obtained from a dependency container and keeps a back stack in which each
 * screen appears at most once. Returning to a screen already in the stack drops every screen above
 * it. Going back pops the top without calling set again.
 */
package regent3000.drawing.screens;

import java.util.ArrayList;

import regent3000.di.RContainer;
import regent3000.di.RContainerException;
import regent3000.logging.RLogger;

public class RScreenSwitcher implements RScreenSwitcherExtensions {

    private RScreen currentScreen;
    private final ArrayList<RScreen> historyScreens = new ArrayList<>();
    private final RContainer container;
    private final RLogger logger;

    public RScreenSwitcher(RContainer container, RLogger logger) {
        this.container = container;
        this.logger = logger;
    }

    @Override
    public void set(Class<? extends RScreen> screenType, int screenState, Object context) {
        RScreen screen = getScreen(screenType);
        // A container failure is logged in getScreen and the switch is skipped, leaving the
        // current screen as it was.
        if (screen == null)
            return;

        updateHistory(screen);

        currentScreen = screen;
        screen.set((short) screenState, context);
    }

    public RScreen getCurrent() {
        return currentScreen;
    }

    public void goBackInHistory() {
        // The bottom screen is never removed, so going back from it does nothing.
        if (historyScreens.size() <= 1)
            return;

        historyScreens.remove(historyScreens.size() - 1);
        currentScreen = historyScreens.get(historyScreens.size() - 1);
    }

    private void updateHistory(RScreen screen) {
        for (int i = 0; i < historyScreens.size(); i++) {
            // Example: with history A, B, C, setting A leaves just A; setting C, already last,
            // changes nothing.
            if (historyScreens.get(i) == screen && i != historyScreens.size() - 1) {
                historyScreens.subList(i + 1, historyScreens.size()).clear();
                break;
            }
        }

        // A screen already in the history (the current one included) adds no entry, but set
        // above still passes it the new state.
        if (!historyScreens.contains(screen))
            historyScreens.add(screen);
    }

    private RScreen getScreen(Class<? extends RScreen> screenType) {
        RScreen screen = null;
        try {
            screen = container.get(screenType);
        } catch (RContainerException e) {
            logger.log(e);
        }

        return screen;
    }

}
