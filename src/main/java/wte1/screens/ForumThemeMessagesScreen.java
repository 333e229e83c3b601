/*
 * Shows one page of a forum theme's messages and lets the user post, reply, edit or delete a
 * message, or open its author's profile. Set type 1 stores the theme and requests a page, and each
 * list request goes through sendListRequest, which adds the theme id, place and page size.
 * Responses tagged gtm, dtm and atm are parsed by parseThemeMessages into the messages array and
 * the shown components. select records selectedMessage, which the message menu actions and the
 * edtm response all read. An edit keeps its text in savedNewText until the server answers edtm,
 * and only then changes the local message.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.communications.ForumTheme;
import wte.communications.TextMessage;
import wte.communications.TextMessageParser;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ForumThemeMessagesScreen extends ScrollablePagesScreen
{
    /**
     * One form serves new posts, replies and edits; isMessageEditing tells acceptForm which
     * request to send.
     */
    private final RTextForm messageForm;

    private final ROldMenu messageMenu;

    private final RScreenSwitcher screenSwitcher;

    /**
     * Assigned only by set type 1; drawHeader, both menus and every request dereference it, so it
     * must be set first.
     */
    private ForumTheme theme;
    /**
     * Refers to the message chosen last, so a delete confirmed later or an edtm reply acts on
     * whatever was selected at that time.
     */
    private TextMessage selectedMessage;
    private TextMessage[] messages;

    private boolean isMessageEditing;

    /**
     * Held from submit until the edtm response, so the local text changes only after the server
     * answers.
     */
    private String savedNewText;

    public ForumThemeMessagesScreen (ScreenContext sc, RTextFormFactory textFormFactory, RScreenSwitcher screenSwitcher)
    {
        super(sc);

        messageForm = textFormFactory.create(400, "Написать");
        messageMenu = menuHandler.createMenu();

        this.screenSwitcher = screenSwitcher;
    }

    @Override
    public void set (short type, Object p)
    {
        RList list = (RList) p;

        // Any other set type is ignored and leaves the previous theme and page in place.
        if (type == 1)
        {
            theme = (ForumTheme) list.get(0);

            // The page size is read before the request because sendListRequest sends this field as
            // "c".
            pagesScreenParams.pageElementsCount = storageHandler.getMessagesPerPageCount();

            get(-1, pagesScreenParams.pageElementsCount);
        }
    }

    @Override
    public int drawHeader (RGraphics g, RDrawingSettings ds)
    {
        return header.draw(g, ds, theme.getHeader(), false);
    }

    @Override
    public void handleServerResponse (ResponseData data, String tag)
    {
        // These replies carry a fresh page of messages, so they rebuild the list.
        if (tag.equals("gtm") || tag.equals("dtm"))
            parseThemeMessages(data);
        else if (tag.equals("atm"))
        {
            parseThemeMessages(data);
            super.setToBorder(false);
        }
        else if (tag.equals("ban") || tag.equals("sme") || tag.equals("wp"))
            lightbox.setInfo("Успешно сделано");
        else if (tag.equals("edtm"))
            selectedMessage.setText(savedNewText);
    }

    @Override
    public void acceptForm (RTextForm form)
    {
        if (form == messageForm)
        {
            String messageText = messageForm.getFieldText(0);

            // Empty text is rejected with an info box and no request is sent.
            if (messageText.equals(""))
                lightbox.setInfo("Недопустимое значение");
            else
            {
                if (isMessageEditing)
                {
                    // An unchanged edit sends nothing and just closes the menu.
                    if (messageText.equals(selectedMessage.getText()))
                        menuHandler.close();
                    else
                    {
                        savedNewText = messageText;

                        RequestParams rp = new RequestParams("edtm");
                        // The edit request is sent directly rather than via sendListRequest, so it
                        // has no place or page size and reloads no list.
                        rp.add("tid", theme.id);
                        rp.add("mid", selectedMessage.id);
                        rp.encodeAndAdd("mes", messageText);

                        serverConnection.sendRequest(rp);
                    }
                }
                else
                {
                    // A new post goes through sendListRequest with place -1, so the atm reply
                    // replaces the page; the theme id is sent both as mtid here and as tid.
                    RequestParams rp = new RequestParams("atm");
                    rp.add("mtid", theme.id);
                    rp.encodeAndAdd("mes", messageText);

                    sendListRequest(rp, -1);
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
            if (selectedText.equals("Написать"))
            {
                // The field is not cleared here, so it keeps whatever text was last entered or
                // prefilled.
                isMessageEditing = false;

                formsHandler.setForm(messageForm);
            }
            else if (selectedText.equals("Список смайлов"))
                screensHandler.set(ScreenType.SMILES);
            else if (selectedText.equals("Обновить"))
                get(-1, pagesScreenParams.pageElementsCount);
            else
                super.handleSelectInMenu(menu, selectedText);
        }
        else if (menu == messageMenu)
        {
            if (selectedText.equals("Ответить"))
            {
                // A reply is prefilled with the author's name followed by a comma and a space.
                messageForm.setFieldText(0, selectedMessage.authorName + ", ");

                isMessageEditing = false;

                formsHandler.setForm(messageForm);
            }
            else if (selectedText.equals("Редактировать"))
            {
                messageForm.setFieldText(0, selectedMessage.getText());

                isMessageEditing = true;

                formsHandler.setForm(messageForm);
            }
            else if (selectedText.equals("Удалить"))
            {
                // The request runs only when the user confirms, and then reloads the page at the
                // current place.
                lightbox.setConfirmation(selectedText + "?", () ->
                {
                    RequestParams rp = new RequestParams("dtm");
                    rp.add("mid", selectedMessage.id);

                    sendListRequest(rp, place);
                });
            }
            else if (selectedText.equals("Профиль игрока"))
                screenSwitcher.set(UserProfileScreen.class, selectedMessage.authorName);
        }
    }

    @Override
    protected void select (int index, String text)
    {
        // The index follows the order of messages as passed to setComponents in
        // parseThemeMessages.
        selectedMessage = messages[index];

        setMenu(messageMenu);
    }

    @Override
    protected void setMenu (ROldMenu newMenu)
    {
        if (newMenu == navigationMenu)
        {
            // The navigation menu is rebuilt on each call; a closed theme offers neither writing
            // nor the smiles list.
            RList items = new RList();
            super.addNavigationToMenu(items);

            if (!theme.isClosed())
            {
                items.add("Написать");
                items.add("Список смайлов");
            }

            navigationMenu.setMenuList(items);
        }
        else if (newMenu == messageMenu)
        {
            RList items = new RList();

            String authorName = selectedMessage.authorName;
            int authorUserType = selectedMessage.authorType;

            // Reply is offered only on another user's message in an open theme, edit only on one's
            // own message or to ADMIN, delete to the author or a user who can moderate the
            // author's type, and the profile for any other author except "Neutral".
            if (!authorName.equals(gameState.userName) && !theme.isClosed())
                items.add("Ответить");

            if (authorName.equals(gameState.userName) || gameState.hasUserType(AccountRight.ADMIN))
                items.add("Редактировать");

            boolean canModerate = gameState.canModerate(authorUserType);

            if (authorName.equals(gameState.userName) || canModerate)
                items.add("Удалить");

            if (!authorName.equals(gameState.userName) && !authorName.equals("Neutral"))
                items.add("Профиль игрока");

            messageMenu.setMenuList(items);
        }

        menuHandler.setMenu(newMenu);
    }

    @Override
    protected void get (int place, int pageElementsCount)
    {
        // pageElementsCount is unused here; sendListRequest reads the page size from the field
        // instead.
        sendListRequest(new RequestParams("gtm"), place);
    }

    private void parseThemeMessages (ResponseData data)
    {
        // The read order must match the reply layout: short total, short place, byte count, then
        // that many messages.
        totalCount = data.getShort();
        place = data.getShort();

        messages = new TextMessage[data.getByte()];

        for (int i = 0; i < messages.length; ++i)
            messages[i] = TextMessageParser.parse(data, Images.messagesNotification);

        setComponents(messages);
    }

    /**
     * The place parameter hides the field of the same name, so callers pass the current field
     * value explicitly when they want to stay put.
     */
    private void sendListRequest (RequestParams rp, int place)
    {
        rp.add("tid", theme.id);
        rp.add("pl", place);
        rp.add("c", pagesScreenParams.pageElementsCount);

        serverConnection.sendRequest(rp);
    }
}
