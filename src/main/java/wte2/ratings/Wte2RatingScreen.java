/*
 * Paged leaderboard screen for one rating category. set stores the category id and page size and
 * requests the first page. loadPage asks the server for a slice of rows. The reply callback reads
 * the total count and rows, works out column widths and builds one row component per entry.
 * Selecting a row opens that player's profile, and the bottom buttons open the main menu or go
 * back in history.
 */
package wte2.ratings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.view.RTextForm;

import wte.common.GameState;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screen.PagesHelper;
import wte1.screens.UserProfileScreen;

import wte2.drawing.Wte2Header;
import wte2.paging.Wte2ScrollableScreenWithPaging;

public class Wte2RatingScreen extends Wte2ScrollableScreenWithPaging {

    /**
     * Maps each RatingType id to its header title; drawHeader looks the title up by the current
     * type.
     */
    public static final Map<Integer, String> typeIdToLabel = createTypeIdToLabel();

    private final WteServerConnection serverConnection;
    private final RMenu menu;
    private final GameState gameState;
    private final Wte2Header header;
    private final RScreenSwitcher screenSwitcher;
    private final StorageHandler storageHandler;

    /**
     * The current rating category, set from the param in set and sent with every page request.
     */
    private int type;

    /**
     * Rows of the page last received. select indexes into this list, and it is replaced together
     * with the components in parseListResponse.
     */
    List<RatingEntry> entries;

    public Wte2RatingScreen(
            RDataScrollerFactory dataScrollerFactory,
            StorageHandler storageHandler,
            WteServerConnection serverConnection,
            RMenu menu,
            GameState gameState,
            Wte2Header header,
            RScreenSwitcher screenSwitcher
    ) {

        super(dataScrollerFactory);

        this.storageHandler = storageHandler;
        this.serverConnection = serverConnection;
        this.menu = menu;
        this.gameState = gameState;
        this.header = header;
        this.screenSwitcher = screenSwitcher;

    }

    @Override
    public void set(short setType, Object param) {

        // param must be a non-null Integer. Any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        this.type = (Integer) param;

        // The page size is read before loadPage because the request offset and count depend on it.
        this.elementsPerPageCount = storageHandler.getElementsPerPageCount();

        this.loadPage(0);

    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings settings) {

        // A type id that is not in the map yields a null title.
        String typeName = typeIdToLabel.get(type);

        return header.draw(graphics, settings, typeName);

    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {

        RBottomButtonsState state = new RBottomButtonsState();

        state.leftButtonState = new RBottomButtonState(
                "Меню",
                this::setMainMenu
        );

        state.rightButtonState = new RBottomButtonState(
                "Назад",
                () -> screenSwitcher.goBackInHistory()
        );

        return state;

    }

    @Override
    protected void loadPage(int pageNumber) {

        RequestParams params = new RequestParams("2grae");

        params.add("t", type);
        // The offset is the index of the first row on the page. For example, 20 rows per page and
        // page 2 give offset 40 and count 20.
        params.add("o", elementsPerPageCount * pageNumber);
        params.add("c", elementsPerPageCount);

        // The reply is handled in a callback, so the page number, entries and components change
        // only when the reply arrives.
        serverConnection.sendRequest(
                params,
                data -> parseListResponse(data, pageNumber)
        );

    }

    @Override
    protected void select(int elementIndex) {

        // elementIndex is a position within the current page and follows the order of entries.
        RatingEntry entry = entries.get(elementIndex);

        String playerName = entry.playerName;

        screenSwitcher.set(UserProfileScreen.class, playerName);

    }

    @Override
    public void acceptForm(RTextForm form) {

    }

    @Override
    public boolean tryUpdate() {

        return false;

    }

    private void setMainMenu() {

        RMenuItemsList menuItemsList = new RMenuItemsList();

        super.addNavigationToMenu(menuItemsList);

        menu.show(menuItemsList);

    }

    private void parseListResponse(
            ResponseData data,
            int currentPageNumber
    ) {

        // The response starts with the total row count across all pages. It is used for the page
        // count before the rows themselves are read.
        int totalCount = data.getInt();

        this.pagesTotalCount = PagesHelper.getPagesCount(
                totalCount,
                elementsPerPageCount
        );

        this.entries = RatingEntryParser.parseList(data);

        // currentPageNumber is set from the page the reply belongs to, not from when the request
        // was made.
        this.currentPageNumber = currentPageNumber;

        // These hold the largest place and score on this page, passed to every row so the columns
        // align. Both stay 0 when the page is empty.
        int maxPlace = 0;
        int maxValue = 0;

        for (int i = 0; i < entries.size(); i++) {

            RatingEntry entry = entries.get(i);

            // Places are numbered globally from 1. For example, with 10 rows per page, page 1, i =
            // 9 gives place 20.
            maxPlace = RMath.max(
                    elementsPerPageCount * currentPageNumber + i + 1,
                    maxPlace
            );

            maxValue = RMath.max(entry.value, maxValue);

        }

        int componentsLen = entries.size();

        RatingEntryComponent[] components
                = new RatingEntryComponent[componentsLen];

        for (int i = 0; i < componentsLen; i++) {

            RatingEntry entry = entries.get(i);

            int place = elementsPerPageCount * currentPageNumber + i + 1;

            // The row whose name equals the logged-in user's name is highlighted.
            boolean isSelectedRow = entry.playerName.equals(
                    gameState.userName
            );

            RatingEntryComponent component = new RatingEntryComponent(
                    place,
                    entry,
                    isSelectedRow,
                    maxPlace,
                    maxValue
            );

            components[i] = component;

        }

        // Hands the rows to the scrolling base class for display.
        super.setComponents(components);

    }

    /**
     * Builds the id-to-title table once, when the class is initialised.
     */
    private static Map<Integer, String> createTypeIdToLabel() {

        Map<Integer, String> map = new HashMap<>();

        map.put(
                RatingType.ARMY_POWER,
                "Сила армии"
        );

        map.put(
                RatingType.GOLD_FOR_BATTLE,
                "Золото за бой"
        );

        return map;

    }

}
