/*
 * Shows a paged list of the attack history of either the user or their clan, built on
 * ScrollablePagesScreen. set picks the header and history kind, then requests the first page. get
 * sends a "gah" request with the kind, start place and count. The reply reaches parseHistory,
 * which rebuilds entries and passes them to setComponents. Selecting a row hands the whole page
 * array, the row index and the header to the entry screen, so it can step within the page.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.attack_history.AttackHistoryEntry;
import wte1.attack_history.AttackHistoryEntryParser;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;

public class AttackHistoryScreen extends ScrollablePagesScreen {
    private static final short HISTORY_USER_TYPE = 1;
    private static final short HISTORY_CLAN_TYPE = 2;

    private String headerText;
    private int historyType;
    private AttackHistoryEntry[] entries = new AttackHistoryEntry[0];

    public AttackHistoryScreen(ScreenContext context) {
        super(context);
    }

    /**
     * @param type
     * 3 - история нападений пользователя
     * 4 - история нападений клана
     */
    public void set(short type, Object value) {
        // Any other type keeps the header and kind from the previous call but still reloads the
        // first page.
        if (type == ScreenSetType.SHOW_FOR_USER) {
            headerText = "История нападений";
            historyType = HISTORY_USER_TYPE;
        } else if (type == ScreenSetType.SHOW_FOR_CLAN) {
            headerText = "История нападений клана";
            historyType = HISTORY_CLAN_TYPE;
        }
        pagesScreenParams.showCount = false;
        super.loadFirstPage();
    }

    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, headerText, false);
    }

    public void handleServerResponse(ResponseData responseData, String requestName) {
        if (requestName.equals("gah")) {
            parseHistory(responseData);
        }
    }

    //------------------------------------------------
//- Вспомогательные методы ------------------------
//------------------------------------------------

    protected void select(int pos, String menuItem) {
        RList list = new RList(3);
        list.add(entries);
        // The entry screen uses pos as an index into this page's array, so it must be a position
        // within the current page.
        list.add(pos);
        list.add(headerText);
        // Set type 1 is the value AttackHistoryEntryScreen.set acts on.
        screensHandler.set(ScreenType.ATTACK_HISTORY_ENTRY, (short) 1, list, true);
    }

    protected void setMenu(ROldMenu menu) {
        if (menu == navigationMenu) {
            // A new list is built each time the navigation menu is shown, holding only the base
            // class's navigation items.
            RList menuList = new RList();
            super.addNavigationToMenu(menuList);
            navigationMenu.setMenuList(menuList);
        }
        menuHandler.setMenu(menu);
    }

    protected void get(int place, int count) {
        RequestParams requestParams = new RequestParams("gah");
        // "ht" carries HISTORY_USER_TYPE or HISTORY_CLAN_TYPE, as chosen in set.
        requestParams.add("ht", historyType);
        requestParams.add("pl", place);
        requestParams.add("c", count);
        serverConnection.sendRequest(requestParams);
    }

    private void parseHistory(ResponseData data) {
        // The place is committed only when a reply arrives.
        place = savedNewPlace;
        // The reply is read in order: total count as an unsigned 16-bit value (0 to 65535), then a
        // one-byte count of entries on this page, then that many entries.
        totalCount = data.getUnsignedShort();
        entries = new AttackHistoryEntry[data.getByte()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = AttackHistoryEntryParser.parse(data);
        }
        setComponents(entries);
    }
}
