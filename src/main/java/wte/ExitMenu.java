/*
 * Builds the exit submenu. addToList puts one entry into a caller's list, and that entry's action,
 * set, builds a second list and shows it through the shared RMenu. Each choice works by changing
 * shared state or switching screens. Stopping the game clears ApplicationState.isWorking.
 * Relogging shows LoginScreen. Updating starts a client update and then stops the application the
 * same way.
 */
package wte;

import regent3000.RApplication;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenSwitcher;

import wte.application.ApplicationState;
import wte.common.CurrentVersion;
import wte.common.GameState;

import wte1.screen.ScreenSetType;
import wte1.screens.LoginScreen;

public class ExitMenu {

    private final ApplicationState applicationState;
    private final RApplication application;
    private final GameState gameState;
    private final RScreenSwitcher screenSwitcher;
    private final RMenu menu;

    public ExitMenu(ApplicationState applicationState, RApplication application, GameState gameState, RScreenSwitcher screenSwitcher, RMenu menu) {
        this.applicationState = applicationState;
        this.application = application;
        this.gameState = gameState;
        this.screenSwitcher = screenSwitcher;
        this.menu = menu;
    }


    public void addToList(RMenuItemsList menuItems) {

        menuItems.add("Выход", this::set);
    }

    /**
     * The list is rebuilt on every open, so the update entry reflects
     * gameState.newestClientVersion at that moment.
     */
    private void set() {

        RMenuItemsList list = new RMenuItemsList();

        list.add("Выход из игры", () -> {
            gameState.notifications = 0;
            applicationState.isWorking = false;
        });

        list.add("Перезайти", () -> {
            gameState.isVice = false;
            screenSwitcher.set(LoginScreen.class, ScreenSetType.SHOW, null);
        });

        int clientVersion = CurrentVersion.VALUE;

        // Strict comparison: with a built-in version of 5 and a newest version of 6 the update
        // entry appears, but with 6 and 6 only two entries are shown.
        if (clientVersion < gameState.newestClientVersion) {
            list.add("Обновить клиент игры", () -> {
                application.updateClient();
                applicationState.isWorking = false;
            });
        }

        menu.show(list);
    }
}
