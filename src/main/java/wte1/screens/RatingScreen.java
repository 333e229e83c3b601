/*
 * Shows one of several paged rating tables, chosen by a type number that indexes the shared header
 * and description string arrays. set and the menus choose a type through setRatingType, which
 * sends a "gr" request either for the first page or for the page that holds a searched name.
 * parseRatingInfo turns the reply into row objects whose class depends on the type. drawBody
 * measures every row to fix column widths before drawing. In the clan rating, a selected row opens
 * a clan menu whose army rating depends on selectedClanName being set first; the other ratings
 * open the selected player's profile.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;

import wte.common.Colors;
import wte.common.CommonForms;
import wte.common.Strings;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.ratings.AchievementsRatingRow;
import wte1.ratings.RatingRow;
import wte1.ratings.SingleValueRatingRow;
import wte1.ratings.UnitsRatingRow;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class RatingScreen extends ScrollablePagesScreen {
    /**
     * Set types for set: -1 opens the rating type in list slot 0 already searched for the name in
     * slot 1, and -2 opens the clan rating searched for the name in slot 0.
     */
    public static final short SHOW_PLAYER_SCREEN_SET_TYPE = -1;
    public static final short SHOW_CLAN_SCREEN_SET_TYPE = -2;

    /**
     * Indexes into Strings.RATINGS_HEADERS and RATINGS_DESCRIPTIONS, also sent as the ty request
     * field.
     */
    private static final short UNITS_RATING = 1;
    private static final short ARMIES_IN_CLAN_RATING = 6;
    private static final short ACHIEVEMENTS_RATING = 9;
    private static final short CLAN_ARMIES_RATING = 5;

    private short ratingType = UNITS_RATING;
    /**
     * Remembered by select so the clan menu, which opens afterwards, can read the clan name.
     */
    private RatingRow selectedRow;
    /**
     * Set from the chosen clan row; it is sent as cln and appended to the header while the
     * armies-in-clan rating is shown.
     */
    private String selectedClanName;
    /**
     * Last name searched, used to highlight matching rows; empty means no search.
     */
    private String searchName;
    private RatingRow[] rows = new RatingRow[0];

    private final ROldMenu goToMenu = menuHandler.createMenu(Strings.RATINGS_HEADERS_MENU_LIST);
    private final ROldMenu clanMenu = menuHandler.createMenu(new String[]{
            "Профиль клана", "Рейтинг армий в клане"
    });

    private final RScreenSwitcher screenSwitcher;

    public RatingScreen(ScreenContext context, RScreenSwitcher screenSwitcher) {
        super(context);
        searchName = "";
        this.screenSwitcher = screenSwitcher;
    }

    /**
     * The scan starts at index 1, so slot 0 of the header array is never matched, and an unknown
     * name falls back to the units rating. For example, a name equal to RATINGS_HEADERS[9] returns
     * 9, the achievements rating.
     */
    public static short getRatingType(String pageName) {
        short ratingType = UNITS_RATING;
        for (int i = 1; i < Strings.RATINGS_HEADERS.length; i++) {
            if (Strings.RATINGS_HEADERS[i].equals(pageName)) {
                ratingType = (short) i;
                break;
            }
        }
        return ratingType;
    }

    @Override
    public void set(short setType, Object object) {
        RList list = (RList) object;
        short ratingType;
        // Stays empty unless the set type carries a name, in which case setRatingType searches for
        // that name.
        String fieldText = "";

        if (setType == 1 || setType == SHOW_PLAYER_SCREEN_SET_TYPE) {
            ratingType = list.getShort(0);
            if (setType == SHOW_PLAYER_SCREEN_SET_TYPE) {
                fieldText = (String) list.get(1);
            }
        } else if (setType == SHOW_CLAN_SCREEN_SET_TYPE) {
            ratingType = CLAN_ARMIES_RATING;
            fieldText = (String) list.get(0);
        } else {
            // Any other set type opens the units rating at its first page.
            ratingType = UNITS_RATING;
        }

        pagesScreenParams.showCount = false;
        setRatingType(ratingType, fieldText);
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestName) {
        if (requestName.equals("gr")) {
            parseRatingInfo(responseData);
        } else if (requestName.equals("sme")) {
            lightbox.setInfo("Успешно сделано");
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings settings) {
        String ratingName = Strings.RATINGS_HEADERS[ratingType];
        // The header alone does not show which clan is meant, so the clan name is appended.
        if (ratingType == ARMIES_IN_CLAN_RATING) {
            ratingName += " " + selectedClanName;
        }
        return header.draw(g, settings, ratingName, false);
    }

    @Override
    public void drawBody(RGraphics g, RDrawingSettings settings, RScreenDrawingSettings screenSettings) {
        // With no rows nothing is drawn, not even the description line.
        if (rows.length == 0) {
            return;
        }

        int[] widths = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            widths[i] = rows[i].getPlaceColumnWidth(g);
        }
        // For example, place widths of 30, 42 and 35 give a fixed place width of 42, which is
        // passed through the first row.
        rows[0].setPlaceColumnFixedWidth(RMath.max(widths));

        // The column count is taken from the first row because every row on a page is built by the
        // same createRow choice.
        int columns = rows[0].getFixedWidthColumnsCount();
        for (int i = 0; i < columns; i++) {
            int[] array = new int[rows.length];
            for (int j = 0; j < rows.length; j++) {
                array[j] = rows[j].getColumnWidth(i, g);
            }
            rows[0].setColumnFixedWidth(i, RMath.max(array));
        }

        int drawingY = screenSettings.bodyDrawingY;

        g.setColor(Colors.TEXT);
        g.drawStringXCenter(Strings.RATINGS_DESCRIPTIONS[ratingType], settings.width, drawingY);

        drawingY += settings.rowHeight;

        // This equals the body height minus the one row used by the description line.
        int drawingHeight = screenSettings.bodyHeight - (drawingY - screenSettings.bodyDrawingY);
        super.draw(g, settings, drawingY, drawingHeight);
    }

    @Override
    public void handleClickedBottomButton(short buttonId) {
        // From the clan's army rating, this button returns to the clan rating
        if (buttonId == 2 && ratingType == ARMIES_IN_CLAN_RATING) {
            setRatingType(CLAN_ARMIES_RATING);
        } else {
            super.handleClickedBottomButton(buttonId);
        }
    }

    @Override
    public void acceptForm(RTextForm form) {
        // Forms other than the nick and page forms are dropped here rather than passed up.
        if (commonForms.is(form, CommonForms.NICK_TYPE)) {
            getRatingInfo(-1, form.getFieldText(0));
        } else if (commonForms.is(form, CommonForms.PAGE_TYPE)) {
            super.acceptForm(form);
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String row) {
        if (menu == goToMenu) {
            if (row.equals("Назад")) {
                setMenu(navigationMenu);
            } else {
                // The chosen row text is a rating header, mapped back to its type.
                short type = getRatingType(row);
                setRatingType(type);
            }
        } else if (menu == navigationMenu) {
            if (row.equals("Перейти к...")) {
                setMenu(goToMenu);
            } else if (row.equals("Найти меня")) {
                getRatingInfo(-1, gameState.userName);
            } else if (row.equals("Найти игрока")) {
                formsHandler.setForm(commonForms.getForm(CommonForms.NICK_TYPE));
            } else {
                super.handleSelectInMenu(menu, row);
            }
        } else if (menu == clanMenu) {
            // Taken from the row chosen in select before either action, since both the clan
            // profile and the clan army request use it.
            selectedClanName = selectedRow.getName();

            if (row.equals("Профиль клана")) {
                RList parameters = new RList();
                parameters.add(selectedClanName);

                screensHandler.set(ScreenType.CLAN_PROFILE, (short) 1, parameters, true);
            } else if (row.equals("Рейтинг армий в клане")) {
                setRatingType(ARMIES_IN_CLAN_RATING);
            }
        }
    }

    @Override
    protected void select(int listSelectedIndex, String row) {
        selectedRow = rows[listSelectedIndex];
        String rowName = selectedRow.getName();

        if (ratingType == CLAN_ARMIES_RATING) {
            // Rows with an empty name open no menu.
            if (!rowName.equals("")) {
                setMenu(clanMenu);
            }
        } else if (!rowName.equals(gameState.userName)) {
            screenSwitcher.set(UserProfileScreen.class, rowName);
        }
    }

    @Override
    protected void setMenu(ROldMenu menu) {
        if (menu == navigationMenu) {
            RList components = new RList();
            super.addNavigationToMenu(components);
            components.add("Перейти к...");
            components.add("Найти меня");
            components.add("Найти игрока");

            navigationMenu.setMenuList(components);
        }

        menuHandler.setMenu(menu);
    }

    @Override
    protected void get(int fromPlace, int count) {
        // The count argument is ignored; the page size always comes from pagesScreenParams.
        getRatingInfo(fromPlace, "");
    }

    private void setRatingType(short ratingType) {
        setRatingType(ratingType, "");
    }

    private void setRatingType(short ratingType, String playerName) {
        this.ratingType = ratingType;

        // A null or empty name loads the page starting at place 0; any other name asks with place
        // -1 for the page that holds that name.
        if (playerName == null || playerName.equals("")) {
            getRatingInfo(0, "");
        } else {
            getRatingInfo(-1, playerName);
        }
    }

    private void getRatingInfo(int fromPlace, String playerName) {
        // Stored before the request so that getHighlightableNames can mark the searched name when
        // the reply's rows are built.
        searchName = playerName;

        RequestParams params = new RequestParams("gr");
        params.add("ty", ratingType);
        params.encodeAndAdd("n", playerName);
        params.add("pl", fromPlace);
        params.add("c", pagesScreenParams.pageElementsCount);

        // Only the armies-in-clan rating needs to name the clan.
        if (ratingType == ARMIES_IN_CLAN_RATING) {
            params.encodeAndAdd("cln", selectedClanName);
        }

        serverConnection.sendRequest(params);
    }

    private void parseRatingInfo(ResponseData responseData) {
        // Place, total and row count must be read before the rows, and each row then reads its own
        // fields in turn.
        place = responseData.getInt();
        totalCount = responseData.getInt();
        rows = new RatingRow[responseData.getByte()];

        String[] highlightableStrings = getHighlightableNames();

        for (int i = 0; i < rows.length; i++) {
            RatingRow row = createRow();
            // Place is the offset before the first row, so with place 20 the rows are numbered 21,
            // 22 and so on.
            row.set(place + i + 1, highlightableStrings);
            row.parse(responseData);

            rows[i] = row;
        }

        setComponents(rows);
    }

    private String[] getHighlightableNames() {
        if (ratingType == CLAN_ARMIES_RATING) {
            // A user with no clan has nothing to highlight in the clan rating.
            return gameState.userClanName.equals("")
                    ? new String[0]
                    : new String[]{gameState.userClanName};
        } else if (searchName.equals("") || searchName.equals(gameState.userName)) {
            return new String[]{gameState.userName};
        } else {
            return new String[]{gameState.userName, searchName};
        }
    }

    private RatingRow createRow() {
        if (ratingType == UNITS_RATING) {
            return new UnitsRatingRow();
        } else if (ratingType == ACHIEVEMENTS_RATING) {
            return new AchievementsRatingRow();
        } else {
            // Every type other than units and achievements uses a single-value row.
            return new SingleValueRatingRow();
        }
    }
}
