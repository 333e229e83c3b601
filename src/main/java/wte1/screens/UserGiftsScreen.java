/*
 * Pages through a player's gifts from the server and lets the user delete gifts or send one to
 * another player. set handles three entries: type 1 loads the first page for a player,
 * DELETE_GIFT_SCREEN_SET_TYPE returns from the info screen with a gift to delete, and
 * SELECT_GIFT_SCREEN_SET_TYPE returns from the list picker with the gift to send. List requests
 * remember the requested place, and the page position moves to it only when the reply is parsed.
 * Sending goes picker, coin check, text form, then a request whose reply lowers the local coin
 * count.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.user_profile.Gift;
import wte.user_profile.GiftsHelper;
import wte.user_profile.UserGift;
import wte.user_profile.UserGiftParser;

import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class UserGiftsScreen extends ScrollablePagesScreen
{
    /**
     * Maximum text length given to the gift message form.
     */
    private static final short GIFT_TEXT_MAX_LENGTH = 100;

    /**
     * Negative so they never match type 1; each is paired with this screen in a
     * ConfirmScreenConfig so other screens return here.
     */
    private static final short DELETE_GIFT_SCREEN_SET_TYPE = -1;
    private static final short SELECT_GIFT_SCREEN_SET_TYPE = -2;

    private final RTextForm giftTextForm;

    private UserGift[] userGifts;
    /**
     * Set on return from the picker and read again when the form is accepted and when the send
     * reply arrives.
     */
    private Gift selectedGift;

    private String playerName;

    public UserGiftsScreen(ScreenContext screenContext, RTextFormFactory formFactory)
    {
        super(screenContext);

        String formName = "Описание подарка";
        giftTextForm = formFactory.create(GIFT_TEXT_MAX_LENGTH, formName);
    }

    @Override
    public void set(short type, Object params)
    {
        RList listParams = (RList)params;

        if (type == 1)
        {
            playerName = (String) listParams.get(0);

            super.loadFirstPage();
        }
        else if (type == DELETE_GIFT_SCREEN_SET_TYPE)
        {
            UserGift userGift = (UserGift)listParams.get(0);

            // Deletes the gift and asks for the current page in one request; the reply has the
            // page layout and is parsed the same way.
            RequestParams requestParams = new RequestParams("dgi");
            requestParams.add("gid", userGift.id);
            sendListRequest(requestParams, place);
        }
        else if (type == SELECT_GIFT_SCREEN_SET_TYPE)
        {
            selectedGift = (Gift)listParams.get(0);

            // Cost is checked against the local coin count before the form opens; when coins are
            // short no form and no request follow.
            if (selectedGift.getCost() > gameState.coinsOfEast)
            {
                lightbox.setInfo("Недостаточно монет Востока");
                return;
            }

            formsHandler.setForm(giftTextForm);
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings)
    {
        return header.draw(graphics, drawingSettings, "Подарки " + playerName, false);
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String responseType)
    {
        if (responseType.equals("gug") || responseType.equals("dgi"))
        {
            parseUserGifts(responseData);
        }
        else if (responseType.equals("ggi"))
        {
            // The local balance drops only once the server answers the send.
            gameState.coinsOfEast -= selectedGift.getCost();
            lightbox.setInfo("Успешно сделано");
        }
    }

    @Override
    public void acceptForm(RTextForm form)
    {
        if (form == giftTextForm)
        {
            // The first form field holds the message; name and text are encoded, the gift type is
            // added as is.
            String giftText = form.getFieldText(0);

            RequestParams requestParams = new RequestParams("ggi");
            requestParams.encodeAndAdd("n", playerName);
            requestParams.add("ty", selectedGift.getType());
            requestParams.encodeAndAdd("te", giftText);

            serverConnection.sendRequest(requestParams);
        }
        else
        {
            // Other forms go to the base page handling.
            super.acceptForm(form);
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String item)
    {
        if (menu == navigationMenu)
        {
            if (item.equals("Сделать подарок"))
            {
                Gift[] gifts = GiftsHelper.getAll();

                // The picker gets the gift list, the config that returns here with the chosen
                // gift, a title and an empty fourth entry.
                RList selectParams = new RList(4);
                selectParams.add(gifts);
                selectParams.add(new ConfirmScreenConfig(ScreenType.USER_GIFTS, SELECT_GIFT_SCREEN_SET_TYPE));
                selectParams.add("Выберите подарок");
                selectParams.add("");

                screensHandler.set(ScreenType.SELECT_FROM_LIST, (short)1, selectParams, true);
                return;
            }

            super.handleSelectInMenu(menu, item);
        }
    }

    @Override
    protected void select(int index, String unused)
    {
        RList confirmScreenParams = new RList(3);
        confirmScreenParams.add(userGifts[index]);
        confirmScreenParams.add(playerName);
        confirmScreenParams.add(new ConfirmScreenConfig(ScreenType.USER_GIFTS, DELETE_GIFT_SCREEN_SET_TYPE));

        screensHandler.set(ScreenType.USER_GIFT_INFO, (short)1, confirmScreenParams, true);
    }

    @Override
    protected void setMenu(ROldMenu menu)
    {
        if (menu == navigationMenu)
        {
            RList listItems = new RList();
            super.addNavigationToMenu(listItems);

            // Giving is offered only on another player's list.
            if (!gameState.userName.equals(playerName))
                listItems.add("Сделать подарок");

            navigationMenu.setMenuList(listItems);
        }

        menuHandler.setMenu(menu);
    }

    @Override
    protected void get(int index, int unused)
    {
        // index is the first place to fetch; the page size comes from the page params.
        RequestParams requestParams = new RequestParams("gug");
        sendListRequest(requestParams, index);
    }

    private void sendListRequest(RequestParams requestParams, int place)
    {
        // Kept until the reply arrives, so place still describes the shown page meanwhile.
        savedNewPlace = place;
        requestParams.encodeAndAdd("n", playerName);
        requestParams.add("pl", place);
        requestParams.add("c", pagesScreenParams.pageElementsCount);

        serverConnection.sendRequest(requestParams);
    }

    private void parseUserGifts(ResponseData responseData)
    {
        // Reply layout: a short total count, a byte element count, then that many gifts.
        totalCount = responseData.getShort();
        byte elementsCount = responseData.getByte();
        userGifts = new UserGift[elementsCount];

        for (int i = 0; i < userGifts.length; ++i)
            userGifts[i] = UserGiftParser.parse(responseData);

        setComponents(userGifts);
        // Commits the requested place now that its gifts are shown.
        place = savedNewPlace;
    }
}
