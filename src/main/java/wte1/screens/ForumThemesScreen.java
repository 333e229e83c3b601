/*
 * Lists forum themes page by page, either from one partition or as results of a header search, and
 * lets the user open, create, close, reopen, delete or rename a theme. set picks partition or
 * search mode and loads the first page. An empty searchRequest means partition mode, and
 * drawHeader, setMenu, select and sendListRequest all branch on it. Each list request passes
 * through sendListRequest, which stores the requested place in savedNewPlace; parseThemes copies
 * it into place once a list reply arrives. goToTheme hands the selected theme to the messages
 * screen with set type 1.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.communications.ForumPartition;
import wte.communications.ForumTheme;
import wte.communications.ForumThemeParser;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ForumThemesScreen extends ScrollablePagesScreen
{
    private final RTextForm searchForm;
    private final RTextForm headerForm;

    private final ROldMenu themeMenu;

    private final RScreenSwitcher screenSwitcher;

    private ForumPartition partition;

    /**
     * Empty means partition mode; otherwise it holds the search keywords, which are sent with
     * every list request.
     */
    private String searchRequest;

    private boolean isHeaderEditing;
    /**
     * Kept from submit until the efth response, when the selected theme takes this header.
     */
    private String savedNewHeader;

    private ForumTheme selectedTheme;
    private ForumTheme[] themes;

    public static final short SHOW_PARTITION_THEMES_SCREEN_SET_TYPE = -1;
    /**
     * Evaluates to -1 - 1 = -2, so the two set types stay distinct.
     */
    public static final short SEARCH_THEMES_SCREEN_SET_TYPE = SHOW_PARTITION_THEMES_SCREEN_SET_TYPE - 1;

    /**
     * Moderation rights over another author's theme apply only to themes of this type.
     */
    private static final short SIMPLE_THEME_TYPE = 0;
    private static final short CLANS_PARTITION_ID = 6;

    public ForumThemesScreen (ScreenContext sc, RTextFormFactory textFormFactory, RScreenSwitcher screenSwitcher)
    {
        super(sc);

        searchForm = textFormFactory.create(30, "Ключевые слова");
        headerForm = textFormFactory.create(50, "Название темы");

        themeMenu = menuHandler.createMenu();

        this.screenSwitcher = screenSwitcher;
    }

    @Override
    public void set (short setType, Object p)
    {
        RList list = (RList) p;

        if (setType == SHOW_PARTITION_THEMES_SCREEN_SET_TYPE)
        {
            partition = (ForumPartition) list.get(0);

            // Opening a partition drops any previous search.
            searchRequest = "";

            loadFirstPage();
        }
        else if (setType == SEARCH_THEMES_SCREEN_SET_TYPE)
        {
            // Search mode keeps the old partition, but while searchRequest is non-empty the header
            // and requests ignore it.
            searchRequest = (String) list.get(0);

            loadFirstPage();
        }
    }

    @Override
    public int drawHeader (RGraphics g, RDrawingSettings ds)
    {
        // For keywords "map", for example, the header reads "Поиск: map".
        String headerText = searchRequest.equals("") ? partition.header : "Поиск: " + searchRequest;

        return header.draw(g, ds, headerText, false);
    }

    @Override
    public void handleServerResponse (ResponseData data, String tag)
    {
        // Each of these replies carries a fresh page of themes.
        if (tag.equals("gfpt") || tag.equals("dft") || tag.equals("cft") || tag.equals("roft") || tag.equals("aft"))
            parseThemes(data);
        else if (tag.equals("ban") || tag.equals("wp"))
            lightbox.setInfo("Успешно сделано");
        else if (tag.equals("efth"))
            selectedTheme.header = savedNewHeader;
    }

    @Override
    public void acceptForm (RTextForm form)
    {
        if (form == headerForm)
        {
            String themeNewHeader = headerForm.getFieldText(0);

            if (themeNewHeader.equals(""))
                lightbox.setInfo("Недопустимое значение");
            else
            {
                if (isHeaderEditing)
                {
                    if (themeNewHeader.equals(selectedTheme.getHeader()))
                        menuHandler.close();
                    else
                    {
                        savedNewHeader = themeNewHeader;

                        RequestParams rp = new RequestParams("efth");
                        rp.add("tid", selectedTheme.id);
                        // Sent directly rather than via sendListRequest, so no place is saved and
                        // no list is reloaded.
                        rp.encodeAndAdd("h", savedNewHeader);

                        serverConnection.sendRequest(rp);
                    }
                }
                else
                {
                    RequestParams rp = new RequestParams("aft");
                    rp.encodeAndAdd("he", themeNewHeader);
                    // The new theme is requested with place 0, so after the aft reply the page
                    // starts at place 0.
                    rp.add("tpid", partition.id);

                    sendListRequest(rp, 0);
                }
            }
        }
        else if (form == searchForm)
        {
            String newSearchRequest = searchForm.getFieldText(0);

            if (newSearchRequest.equals(""))
                lightbox.setInfo("Недопустимое значение");
            else
            {
                // Resubmitting the same keywords does nothing; new keywords restart from the first
                // page.
                if (!searchRequest.equals(newSearchRequest))
                {
                    searchRequest = newSearchRequest;
                    loadFirstPage();
                }
            }
        }
        else
            super.acceptForm(form);
    }

    @Override
    public void handleSelectInMenu (ROldMenu menu, String selectedText)
    {
        if (menu == navigationMenu)
        {
            if (selectedText.equals("Поиск по заголовкам"))
            {
                // The form is prefilled with the current keywords; setMenu offers this item only
                // in search mode.
                searchForm.setFieldText(0, searchRequest);

                formsHandler.setForm(searchForm);
            }
            else if (selectedText.equals("Создать тему"))
            {
                isHeaderEditing = false;

                // Creating starts from an empty field, unlike renaming, which prefills the current
                // header.
                headerForm.setFieldText(0, "");

                formsHandler.setForm(headerForm);
            }
            else
                super.handleSelectInMenu(menu, selectedText);
        }
        else if (menu == themeMenu)
        {
            if (selectedText.equals("Перейти"))
                goToTheme();
            else if (selectedText.equals("Закрыть тему"))
            {
                // Close, reopen and delete each ask for confirmation and then reload the list at
                // the current place.
                lightbox.setConfirmation(selectedText + "?", () ->
                {
                    RequestParams rp = new RequestParams("cft");
                    rp.add("tid", selectedTheme.id);

                    sendListRequest(rp, place);
                });
            }
            else if (selectedText.equals("Открыть тему заново"))
            {
                lightbox.setConfirmation(selectedText + "?", () ->
                {
                    RequestParams rp = new RequestParams("roft");
                    rp.add("tid", selectedTheme.id);

                    sendListRequest(rp, place);
                });
            }
            else if (selectedText.equals("Удалить тему"))
            {
                lightbox.setConfirmation(selectedText + "?", () ->
                {
                    RequestParams rp = new RequestParams("dft");
                    rp.add("tid", selectedTheme.id);

                    sendListRequest(rp, place);
                });
            }
            else if (selectedText.equals("Изменить заголовок"))
            {
                isHeaderEditing = true;

                headerForm.setFieldText(0, selectedTheme.getHeader());

                formsHandler.setForm(headerForm);
            }
            else if (selectedText.equals("Профиль игрока"))
                screenSwitcher.set(UserProfileScreen.class, selectedTheme.authorName);
        }
    }

    @Override
    protected void select (int index, String text)
    {
        selectedTheme = themes[index];

        RList menuItems = new RList();

        menuItems.add("Перейти");

        String themeAuthor = selectedTheme.authorName;
        int themeAuthorUserType = selectedTheme.authorUserType;

        boolean canModerate = gameState.canModerate(themeAuthorUserType);

        // Because && binds tighter than ||, this passes for the author, for ADMIN, or for a user
        // who can moderate the author's type when the theme has type 0; a moderator on a theme of
        // type 1 gets neither close nor delete.
        if (themeAuthor.equals(gameState.userName) || gameState.hasUserType(AccountRight.ADMIN) ||
                selectedTheme.type == SIMPLE_THEME_TYPE && canModerate)
        {
            if (!selectedTheme.isClosed())
                menuItems.add("Закрыть тему");

            // Deleting a theme in the clans partition needs user type 2. A search result's
            // partition is unknown, so there only user type 2 may delete.
            if (gameState.hasUserType(AccountRight.ADMIN) || searchRequest.equals("") && partition.id != CLANS_PARTITION_ID)
                menuItems.add("Удалить тему");
        }
        // Only ADMIN may reopen a closed theme or rename any theme.
        if (gameState.hasUserType(AccountRight.ADMIN))
        {
            if (selectedTheme.isClosed())
                menuItems.add("Открыть тему заново");

            menuItems.add("Изменить заголовок");
        }

        // The profile is offered only for another author whose type the user can moderate and
        // whose type lacks flag 1.
        if (!themeAuthor.equals(gameState.userName) && canModerate &&
                !RMath.has(themeAuthorUserType, 1))
        {
            menuItems.add("Профиль игрока");
        }

        // Only "go to" is available, so open the theme directly
        if (menuItems.size() == 1)
            goToTheme();
        else
        {
            themeMenu.setMenuList(menuItems);

            setMenu(themeMenu);
        }
    }

    @Override
    protected void setMenu (ROldMenu newMenu)
    {
        if (newMenu == navigationMenu)
        {
            RList items = new RList();
            super.addNavigationToMenu(items);

            // Search mode offers a new search; partition mode offers theme creation except in the
            // clans partition.
            if (!searchRequest.equals(""))
                items.add("Поиск по заголовкам");
            else
            {
                if (partition.id != CLANS_PARTITION_ID)
                    items.add("Создать тему");
            }

            navigationMenu.setMenuList(items);
        }

        menuHandler.setMenu(newMenu);
    }

    @Override
    protected void get (int place, int pageElementsCount)
    {
        sendListRequest(new RequestParams("gfpt"), place);
    }

    private void goToTheme ()
    {
        RList transitionArgs = new RList(1);
        transitionArgs.add(selectedTheme);

        // Set type 1 matches ForumThemeMessagesScreen.set, which reads the theme from index 0 of
        // the list.
        screensHandler.set(ScreenType.FORUM_THEME_MESSAGES, (short) 1, transitionArgs, true);
    }

    private void parseThemes (ResponseData data)
    {
        // Unlike the messages reply, this layout has no place, only a short total and a byte count
        // followed by the themes.
        totalCount = data.getShort();

        themes = new ForumTheme[data.getByte()];

        for (int i = 0; i < themes.length; ++i)
            themes[i] = ForumThemeParser.parse(data);

        // place changes only when a list reply is parsed, so it follows the request's place once
        // the server has answered.
        place = savedNewPlace;

        setComponents(themes);
    }

    private void sendListRequest (RequestParams rp, int savedNewPlace)
    {
        this.savedNewPlace = savedNewPlace;

        // Search requests send partition id 0; the keywords field is sent in both modes and is
        // empty in partition mode.
        rp.add("pid", searchRequest.equals("") ? partition.id : 0);
        rp.encodeAndAdd("se", searchRequest);
        rp.add("pl", savedNewPlace);
        rp.add("c", pagesScreenParams.pageElementsCount);

        serverConnection.sendRequest(rp);
    }
}
