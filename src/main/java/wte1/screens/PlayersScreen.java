/*
 * Shows a paged list of players fetched from the server and lets the user page through it, search
 * by nick and open another player's profile. Paging in ScrollablePagesScreen calls get, which
 * sends a "gap" request. The reply arrives in handleServerResponse, is parsed into the players
 * array and is handed to setComponents, so list indexes and players indexes line up. select relies
 * on that match to look up the chosen player's name. A nick search reuses the same request, with
 * the typed name and place -1.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;

import wte.common.Colors;
import wte.common.CommonForms;
import wte.communications.CommunicationMenu;
import wte.communications.Player;
import wte.communications.PlayerHelper;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;

public class PlayersScreen extends ScrollablePagesScreen {
    /**
     * Starts empty so drawBody has an array to check before the first reply arrives; it is
     * replaced whole on each parsed page.
     */
    private Player[] players = new Player[0];

    private final CommunicationMenu communicationMenu;
    private final RScreenSwitcher screenSwitcher;

    public PlayersScreen(ScreenContext context, CommunicationMenu communicationMenu,
                         RScreenSwitcher screenSwitcher) {
        super(context);
        this.communicationMenu = communicationMenu;
        this.screenSwitcher = screenSwitcher;
    }

    @Override
    public void set(short setType, Object object) {
        // Only set type 1 starts loading, and the page counter is hidden before the first page is
        // requested.
        if (setType == 1) {
            pagesScreenParams.showCount = false;
            super.loadFirstPage();
        }
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestName) {
        // Replies to other request names are ignored by this screen.
        if (requestName.equals("gap")) {
            parsePlayersList(responseData);
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings settings) {
        return header.draw(g, settings, "Список игроков", false);
    }

    @Override
    public void drawBody(RGraphics g, RDrawingSettings settings, RScreenDrawingSettings screenSettings) {
        // Names are padded to the widest one on the page so the following columns line up; this is
        // skipped on an empty page, where there is nothing to measure.
        if (players.length > 0) {
            int maxWidth = PlayerHelper.getNamesMaxWidth(players, g);

            for (Player player : players) {
                player.setNameColumnWidth(maxWidth);
            }
        }

        int drawingY = screenSettings.bodyDrawingY;

        g.setColor(Colors.TEXT);
        g.drawStringXCenter("ник, онлайн, посл. вход", settings.width, drawingY);

        drawingY += settings.rowHeight;

        // The caption row is taken off the body height so the list below fills exactly the space
        // that remains.
        int drawingHeight = screenSettings.bodyHeight - settings.rowHeight;
        super.draw(g, settings, drawingY, drawingHeight);
    }

    @Override
    public void acceptForm(RTextForm form) {
        if (commonForms.is(form, CommonForms.NICK_TYPE)) {
            // Place -1 together with a nick asks the server to locate that player instead of a
            // numbered place.
            getPlayersInfo(-1, form.getFieldText(0));
        } else {
            super.acceptForm(form);
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String row) {
        if (menu == navigationMenu) {
            if (row.equals("Перейти к...")) {
                communicationMenu.set();
            } else if (row.equals("Найти игрока")) {
                formsHandler.setForm(commonForms.getForm(CommonForms.NICK_TYPE));
            } else {
                super.handleSelectInMenu(menu, row);
            }
        }
    }

    @Override
    protected void select(int listSelectedIndex, String row) {
        String playerName = players[listSelectedIndex].name;

        // The user's own entry and the Neutral entry open nothing.
        if (!playerName.equals(gameState.userName) && !playerName.equals("Neutral")) {
            screenSwitcher.set(UserProfileScreen.class, playerName);
        }
    }

    @Override
    protected void setMenu(ROldMenu menu) {
        if (menu == navigationMenu) {
            RList components = new RList();
            super.addNavigationToMenu(components);
            components.add("Найти игрока");
            components.add("Перейти к...");

            navigationMenu.setMenuList(components);
        }

        menuHandler.setMenu(menu);
    }

    @Override
    protected void get(int fromPlace, int count) {
        // The count argument is not used; the request always asks for
        // pagesScreenParams.pageElementsCount rows.
        getPlayersInfo(fromPlace, "");
    }

    private void getPlayersInfo(int fromPlace, String playerName) {
        // Stored in the inherited savedNewPlace before the request goes out, including -1 for nick
        // searches.
        savedNewPlace = fromPlace;

        RequestParams params = new RequestParams("gap");
        params.add("pl", fromPlace);
        params.add("c", pagesScreenParams.pageElementsCount);
        params.encodeAndAdd("n", playerName);

        serverConnection.sendRequest(params);
    }

    private void parsePlayersList(ResponseData responseData) {
        // The total and the first place come first as unsigned shorts, then the player records, so
        // the reads must stay in this order.
        totalCount = responseData.getUnsignedShort();
        place = responseData.getUnsignedShort();
        players = PlayerHelper.parseAll(responseData);

        setComponents(players);
    }
}
