/*
 * Shows a paged list of auction lots with a filter that is either all lots or items only. The
 * items filter is edited on the items filter screen, which returns here through set with
 * ITEMS_FILTER_SCREEN_SET_TYPE. setFilter stores the filter kind and object, then reloads the
 * first page. get packs the filter, place and count into a "gad" request, and parseLots rebuilds
 * lots from the reply and commits the place. Selecting a row opens the lot info screen with that
 * lot.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.auction.AuctionLot;
import wte1.auction.AuctionLotParser;
import wte1.items.ItemsFilter;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;
import wte1.things.ThingsFilter;

public class AuctionLotsScreen extends ScrollablePagesScreen {
    private static final short ITEMS_FILTER_TYPE = 1;
    private static final short FULL_FILTER_TYPE = 3;

    /**
     * This negative set type goes into the ConfirmScreenConfig, so the filter screen comes back
     * here through set with this value.
     */
    private static final short ITEMS_FILTER_SCREEN_SET_TYPE = -2;

    private ThingsFilter filter;
    private short filterType;
    private AuctionLot[] lots = new AuctionLot[0];

    /**
     * A single filter instance is kept for the screen's lifetime, so edits made on the filter
     * screen carry over between visits.
     */
    private final ItemsFilter itemsFilter = ItemsFilter.createDefault();
    private final ROldMenu filterMenu = menuHandler.createMenu(new String[]{
        "Все лоты",
        "Только вещи",
        "Назад"
    });

    public AuctionLotsScreen(ScreenContext context) {
        super(context);
    }

    public void set(short type, Object value) {
        // Type 1 resets to the full list; showCount is switched off only on this path.
        if (type == 1) {
            pagesScreenParams.showCount = false;
            setFilter(FULL_FILTER_TYPE, null);
        } else if (type == ITEMS_FILTER_SCREEN_SET_TYPE) {
            setFilter(ITEMS_FILTER_TYPE, itemsFilter);
        }
    }

    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, "Аукцион", true);
    }

    public void handleServerResponse(ResponseData responseData, String requestName) {
        if (requestName.equals("gad")) {
            parseLots(responseData);
        }
    }

    public void handleSelectInMenu(ROldMenu menu, String selectedMenuItem) {
        if (menu == navigationMenu) {
            if (selectedMenuItem.equals("Фильтр")) {
                setMenu(filterMenu);
            } else if (selectedMenuItem.equals("История сделок")) {
                screensHandler.set(ScreenType.AUCTION_USER_LOTS_HISTORY);
            } else if (selectedMenuItem.equals("Ваши вещи")) {
                screensHandler.set(ScreenType.USER_ITEMS);
            } else {
                // Navigation items not handled here, such as the base navigation entries, fall
                // through to the base class.
                super.handleSelectInMenu(menu, selectedMenuItem);
            }
        } else if (menu == filterMenu) {
            if (selectedMenuItem.equals("Все лоты")) {
                setFilter(FULL_FILTER_TYPE, null);
            } else if (selectedMenuItem.equals("Только вещи")) {
                RList list = new RList(2);
                // The filter screen receives a return config and the shared filter object, and is
                // set with type -1.
                list.add(new ConfirmScreenConfig(ScreenType.AUCTION_LOTS, ITEMS_FILTER_SCREEN_SET_TYPE));
                list.add(itemsFilter);
                screensHandler.set(ScreenType.ITEMS_FILTER, (short) -1, list, true);
            } else if (selectedMenuItem.equals("Назад")) {
                setMenu(navigationMenu);
            }
        }
    }

    //------------------------------------------------
//- Вспомогательные методы ------------------------
//------------------------------------------------

    protected void select(int pos, String menuItem) {
        RList list = new RList(1);
        list.add(lots[pos]);
        screensHandler.set(ScreenType.AUCTION_LOT_INFO, (short) 1, list, true);
    }

    protected void setMenu(ROldMenu menu) {
        if (menu == navigationMenu) {
            // The menu list is rebuilt on each showing: base navigation first, then three items
            // whose texts must match those checked in handleSelectInMenu.
            RList menuList = new RList();
            super.addNavigationToMenu(menuList);
            menuList.add("Фильтр");
            menuList.add("История сделок");
            menuList.add("Ваши вещи");
            navigationMenu.setMenuList(menuList);
        }
        menuHandler.setMenu(menu);
    }

    protected void get(int newPlace, int count) {
        // The requested place is kept until the reply; place itself changes only in parseLots.
        savedNewPlace = newPlace;
        RequestParams requestParams = new RequestParams("gad");
        packFilter(requestParams);
        requestParams.add("pl", savedNewPlace);
        requestParams.add("c", count);
        serverConnection.sendRequest(requestParams);
    }

    private void setFilter(short filterType, ThingsFilter filter) {
        this.filterType = filterType;
        this.filter = filter;
        super.loadFirstPage();
    }

    private void packFilter(RequestParams requestParams) {
        // The filter is packed only for the items-only kind; the full kind has a null filter, and
        // "ft" is always sent after it.
        if (filterType == ITEMS_FILTER_TYPE) {
            filter.pack(requestParams);
        }
        requestParams.add("ft", filterType);
    }

    private void parseLots(ResponseData data) {
        // The reply is read as a signed short total, a one-byte lot count, then that many lots.
        totalCount = data.getShort();
        lots = new AuctionLot[data.getByte()];
        for (int i = 0; i < lots.length; i++) {
            lots[i] = AuctionLotParser.parse(data);
        }
        place = savedNewPlace;
        setComponents(lots);
    }
}
