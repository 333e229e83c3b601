/*
 * Shows the player's auction history one page at a time, fetched from the server. set reads the
 * page size from storage and requests page 0. loadPage sends an offset and a count, and its reply
 * callback then updates the player's gold, the total page count and the current page before
 * building one row component per entry. The header reads the gold that each reply writes into the
 * shared player state. The bottom buttons either open a menu with paging navigation or go back to
 * the previous screen.
 */
package wte2.auction.history;

import java.util.List;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.view.RTextForm;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screen.PagesHelper;

import wte2.drawing.Wte2Header;
import wte2.paging.Wte2ScrollableScreenWithPaging;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;

public class Wte2AuctionHistoryLotsScreen extends Wte2ScrollableScreenWithPaging {
    private final WteServerConnection serverConnection;
    private final RMenu menu;
    private final RScreenSwitcher screenSwitcher;
    private final Wte2Header header;
    private final StorageHandler storageHandler;
    private final PlayerStateRepository playerStateRepository;

    public Wte2AuctionHistoryLotsScreen(
            RDataScrollerFactory scrollerFactory,
            WteServerConnection serverConnection,
            RMenu menu,
            RScreenSwitcher screenSwitcher,
            Wte2Header header,
            StorageHandler storageHandler,
            PlayerStateRepository playerStateRepository
    ) {
        super(scrollerFactory);

        this.serverConnection = serverConnection;
        this.menu = menu;
        this.screenSwitcher = screenSwitcher;
        this.header = header;
        this.storageHandler = storageHandler;
        this.playerStateRepository = playerStateRepository;
    }

    @Override
    public void acceptForm(RTextForm form) {

    }

    /**
     * Ignores both arguments. Each call reloads from the first page with the page size currently
     * in storage, so a changed size takes effect here.
     */
    @Override
    public void set(short setType, Object object) {
        elementsPerPageCount = storageHandler.getElementsPerPageCount();
        loadPage(0);
    }

    @Override
    public boolean tryUpdate() {
        return false;
    }

    @Override
    protected void select(int componentId) {
    }

    @Override
    protected void loadPage(int pageNumber) {
        RequestParams parameters = new RequestParams("2gahl");
        // The offset is page times page size. For example, page 2 with 10 per page asks for 10
        // entries starting at entry 20.
        parameters.add("o", elementsPerPageCount * pageNumber);
        parameters.add("c", elementsPerPageCount);

        // The reply is handled in the callback. pageNumber is captured so that the current page
        // changes only after that page's data has been parsed.
        serverConnection.sendRequest(parameters, (response) -> parseListResponse(response, pageNumber));
    }

    @Override
    public int drawHeader(RGraphics screenGraphics, RDrawingSettings drawingSettings) {
        PlayerState playerState = playerStateRepository.get();
        return header.drawWithGold(screenGraphics, drawingSettings, "История сделок", playerState);
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState state = new RBottomButtonsState();
        state.leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
        state.rightButtonState = new RBottomButtonState("Назад", () -> screenSwitcher.goBackInHistory());
        return state;
    }

    private void setMainMenu() {
        RMenuItemsList items = new RMenuItemsList();
        // Only the navigation entries supplied by the paging base class are added.
        super.addNavigationToMenu(items);
        menu.show(items);
    }

    /**
     * Reads the reply in the order the server writes it: player gold, total entry count, then the
     * entry list. Reading out of order would misparse every later field.
     */
    private void parseListResponse(ResponseData response, int pageNumber) {
        PlayerState playerState = playerStateRepository.get();
        playerState.player.gold = response.getInt();
        int elementsTotalCount = response.getInt();
        // The page count is derived from the total entry count and the page size currently in
        // effect.
        pagesTotalCount = PagesHelper.getPagesCount(elementsTotalCount, elementsPerPageCount);

        List<AuctionHistoryLot> list = AuctionHistoryLotParser.parseList(response);

        currentPageNumber = pageNumber;

        int listLength = list.size();
        AuctionHistoryLotComponent[] components = new AuctionHistoryLotComponent[listLength];

        for (int i=0; i<listLength; i++) {
            components[i] = new AuctionHistoryLotComponent(list.get(i));
        }

        // Replaces the displayed rows; an empty list leaves no rows.
        super.setComponents(components);
    }
}
