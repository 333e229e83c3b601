/*
 * Shows a paged list of help sections for one game and lets admins create, rename and delete
 * sections. set takes the game id and loads the first page, and get sends a "ghp" request for a
 * page. Replies to "ghp", "chp" and "dhp" all carry a refreshed page and are parsed the same way.
 * Picking a row stores it in selectedPartition, which the menu actions, the header form and the
 * rename reply all read. Users without the admin right skip the menu and open the section
 * directly.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.help.HelpPartition;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class HelpScreen extends ScrollablePagesScreen {

    /**
     * Game whose sections are listed; every list, create and delete request sends it as "gid".
     */
    private int gameId;
    /**
     * Tells acceptForm whether the shared header form renames selectedPartition (true) or creates
     * a new section (false).
     */
    private boolean isEditingHeader;
    /**
     * Header sent in the "ehph" request; it is copied into selectedPartition.name only when the
     * reply arrives, so the shown name changes after the server answers.
     */
    private String savedNewHeader;
    private HelpPartition selectedPartition;
    /**
     * Starts empty so the array exists before the first reply; parsePartitions replaces it with
     * each page.
     */
    private HelpPartition[] partitions = new HelpPartition[0];

    /**
     * select shows this menu only to admins, and handleSelectInMenu matches these exact labels, so
     * label edits must be made in both places.
     */
    private final ROldMenu partitionMenu = menuHandler
            .createMenu(new String[]{
                    "Перейти",
                    "Изменить заголовок",
                    "Удалить раздел"
            });

    private final RTextForm headerForm;

    public HelpScreen(ScreenContext context, RTextFormFactory formFactory) {
        super(context);
        // Field 0 of this form holds the header; acceptForm reads it and the rename action fills
        // it in first.
        headerForm = formFactory.create(30,
                "Название раздела");
    }

    @Override
    public void set(short screenSetType, Object data) {
        // data must be an Integer game id, or the cast fails.
        gameId = (Integer) data;
        pagesScreenParams.showCount = false;
        super.loadFirstPage();
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, "Справка", false);
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestType) {
        // All three list requests send "gid", "pl" and "c" and get a page back, so they share one
        // parser.
        if (requestType.equals("ghp") || requestType.equals("chp") || requestType.equals("dhp"))
            parsePartitions(responseData);
        else if (requestType.equals("ehph"))
            selectedPartition.name = savedNewHeader;
    }

    @Override
    public void acceptForm(RTextForm form) {
        if (form == headerForm) {
            String header = form.getFieldText(0);
            // An empty header is refused with a message and nothing is sent.
            if (header.length() == 0) {
                lightbox.setInfo("Недопустимое значение");
                return;
            }

            // Renaming sends the section id and the new header and does not reload the list.
            if (isEditingHeader) {
                savedNewHeader = header;
                RequestParams requestParams = new RequestParams("ehph");
                requestParams.add("pid", selectedPartition.id);
                requestParams.encodeAndAdd("nh", header);
                serverConnection.sendRequest(requestParams);
            } else {
                RequestParams requestParams = new RequestParams("chp");
                requestParams.encodeAndAdd("h", header);
                // Creating sends the current place and page size, so the reply refreshes the page
                // being shown.
                addListParams(place, pagesScreenParams.pageElementsCount, requestParams);
                serverConnection.sendRequest(requestParams);
            }
        } else
            super.acceptForm(form);
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String selected) {
        if (menu == navigationMenu) {
            if (selected.equals("Создать раздел")) {
                isEditingHeader = false;
                headerForm.flushFieldsText();
                formsHandler.setForm(headerForm);
            } else
                super.handleSelectInMenu(menu, selected);
        } else if (menu == partitionMenu) {
            if (selected.equals("Перейти"))
                goToSelectedPartition();
            else if (selected.equals("Изменить заголовок")) {
                isEditingHeader = true;
                headerForm.setFieldText(0, selectedPartition.name);
                formsHandler.setForm(headerForm);
            } else if (selected.equals("Удалить раздел"))
                lightbox.setConfirmation("Удалить раздел?",
                        () -> {
                            RequestParams requestParams = new RequestParams("dhp");
                            requestParams.add("pid", selectedPartition.id);
                            addListParams(place, pagesScreenParams.pageElementsCount, requestParams);
                            serverConnection.sendRequest(requestParams);
                        });
        }
    }

    @Override
    protected void select(int elementIndex, String selectedText) {
        // elementIndex indexes the partitions array that parsePartitions also handed to
        // setComponents, so rows and sections line up.
        selectedPartition = partitions[elementIndex];
        if (canEdit()) setMenu(partitionMenu);
        else goToSelectedPartition();
    }

    @Override
    protected void setMenu(ROldMenu menu) {
        if (menu == navigationMenu) {
            RList menuLines = new RList();
            addNavigationToMenu(menuLines);
            // Only admins get the create entry, which handleSelectInMenu matches by text.
            if (canEdit())
                menuLines.add("Создать раздел");
            // The navigation lines are rebuilt on each call, so the create entry follows the
            // user's current rights.
            navigationMenu.setMenuList(menuLines);
        }

        menuHandler.setMenu(menu);
    }

    @Override
    protected void get(int from, int cnt) {
        RequestParams requestParams = new RequestParams("ghp");
        addListParams(from, cnt, requestParams);
        serverConnection.sendRequest(requestParams);
    }

    private boolean canEdit() {
        return gameState.hasUserType(AccountRight.ADMIN);
    }

    private void goToSelectedPartition() {
        // The entries screen gets the section and the edit flag, in that order, as an RList.
        RList data = new RList(2);
        data.add(selectedPartition);
        data.add(canEdit());
        screensHandler.set(ScreenType.HELP_ENTRIES, (short) 1, data, true);
    }

    private void addListParams(int place, int cnt, RequestParams requestParams) {
        // The requested place is held back here and becomes place only when parsePartitions
        // handles the reply.
        savedNewPlace = place;
        requestParams.add("gid", gameId);
        requestParams.add("pl", place);
        requestParams.add("c", cnt);
    }

    private void parsePartitions(ResponseData responseData) {
        place = savedNewPlace;
        // Reply layout: a total count byte, the page's section count byte, then an id byte and a
        // name string for each section.
        totalCount = responseData.getByte();

        partitions = new HelpPartition[responseData.getByte()];
        for (int i = 0; i < partitions.length; i++)
            partitions[i] = new HelpPartition(
                    responseData.getByte(),
                    responseData.getString());

        setComponents(partitions);
    }
}
