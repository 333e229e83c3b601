/*
 * Builds a two-page "Communication" menu. Each page is rebuilt on every visit, so its items follow
 * the current settings, clan membership and rights in gameState. Items either switch the screen
 * directly or open the chat or communications screen with a one-element RList that holds the type
 * code. The "next" and "previous" items switch between the two pages.
 */
package wte.communications;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;

import wte.accounts.AccountRight;
import wte.common.GameState;

import wte1.screen.ScreenType;
import wte1.screen.ScreensHandler;

public class CommunicationMenu {
    private final ScreensHandler screensHandler;
    private final GameState gameState;
    private final RMenu menu;

    public CommunicationMenu(ScreensHandler screensHandler, GameState gameState, RMenu menu) {
        this.screensHandler = screensHandler;
        this.gameState = gameState;
        this.menu = menu;
    }

    public void addToList(RMenuItemsList list) {
        // The entry opens the first page, which lets another menu's list include it as a submenu.
        list.add("Общение", this::setFirstMenu);
    }

    public void set() {
        setFirstMenu();
    }

    private void setFirstMenu() {
        RMenuItemsList list = new RMenuItemsList();
        list.add("Общий чат", () -> setChatScreen((short) 1));
        // When setting 1024 is on, a single dialogs screen replaces the separate inbox (type 2)
        // and outbox (type 3) items.
        if (gameState.hasSetting(1024)) {
            list.add("Диалоги", () -> screensHandler.set(ScreenType.DIALOGS));
        } else {
            list.add("Входящие", () -> setChatScreen((short) 2));
            list.add("Исходящие", () -> setChatScreen((short) 3));
        }
        list.add("Форум", () -> screensHandler.set(ScreenType.FORUM));
        list.add("Уведомления", () -> setChatScreen((short) 6));
        // Clan chat (type 4) appears only when the user's clan name is not empty.
        if (!gameState.userClanName.equals("")) list.add("Чат клана", () -> setChatScreen((short) 4));
        list.add("Друзья", () -> screensHandler.set(ScreenType.FRIENDS));
        list.add("Игроки", () -> screensHandler.set(ScreenType.PLAYERS));
        list.add("След.", this::setSecondMenu);
        menu.show(list);
    }

    private void setSecondMenu() {
        RMenuItemsList list = new RMenuItemsList();
        list.add("Пред.", this::setFirstMenu);
        list.add("В игноре", () -> setCommunicationsScreen(CommunicationsDataType.IGNORED));
        // Moderator, banned and deleted items appear only when RMath.intersects reports overlap
        // between userType and the given mask; senior moderators need the ADMIN right instead.
        if (RMath.intersects(gameState.userType, 34)) list.add("Модераторы", () -> setCommunicationsScreen(CommunicationsDataType.MODERATORS));
        if (RMath.intersects(gameState.userType, 38)) list.add("Забаненные", () -> setCommunicationsScreen(CommunicationsDataType.BANNED));
        list.add("Новости", () -> screensHandler.set(ScreenType.NEWS));
        if (gameState.hasUserType(AccountRight.ADMIN)) list.add("Старшие модераторы", () -> setCommunicationsScreen(CommunicationsDataType.MAIN_MODERATORS));
        if (RMath.intersects(gameState.userType, 38)) list.add("Удалённые", () -> setChatScreen((short) 8));
        menu.show(list);
    }

    private void setChatScreen(short chatType) {
        // The chat screen receives the type code as the list's only element, using the same codes
        // as ChatDataTypeHandler, for example 6 for notifications.
        RList list = new RList(1);
        list.add(chatType);
        screensHandler.set(ScreenType.CHAT, (short) 1, list, true);
    }

    private void setCommunicationsScreen(short communicationsType) {
        RList list = new RList(1);
        list.add(communicationsType);
        screensHandler.set(ScreenType.COMMUNICATIONS, (short) 1, list, true);
    }
}
