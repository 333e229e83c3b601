/*
 * Builds the clan menu as a list of selectable rows whose contents depend on whether the user has
 * a clan and, if so, on the leader bit and the rightsInClan bits in gameState. Selecting a row
 * opens another screen, a text form, or a confirmation that sends a server request. Submitting a
 * form sends "crcl" to create a clan or "acdm" to send a clan message. handleServerResponse
 * applies each successful result to gameState (clan name, leader bit, gold, crystals) and then
 * rebuilds the rows. The row list is only built by set with type 1 and after create, leave or
 * disband responses.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RStringComponent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;

public class ClanScreen extends OldScrollableScreen
{
    /**
     * The creation price is used in three places with these same constants: select checks it
     * before opening the name form, setComponents shows it in the "Создать клан" row, and it is
     * deducted locally once "crcl" succeeds.
     */
    private static final short CLAN_CREATION_GOLD_COST = 500;
    private static final short CLAN_CREATION_CRYSTALS_COST = 10;
    /**
     * Both forms are created once and reused; acceptForm tells them apart by reference, not by
     * content.
     */
    private final RTextForm clanNameForm;
    private final RTextForm clanDeliveryForm;
    /**
     * Holds the name sent with "crcl" so the response handler can store it, since that handler
     * reads nothing from the response.
     */
    private String savedClanName;

    public ClanScreen (ScreenContext context, RTextFormFactory formFactory)
    {
        super(context);

        clanNameForm = formFactory.create(15, "Название клана");
        clanDeliveryForm = formFactory.create(400 , "Текст");
    }


    @Override
    public void set (short type, Object parameters)
    {
        // Only type 1 rebuilds the rows; any other type leaves the current list as it was.
        if (type == 1)
        {
            setComponents();
        }
    }


    @Override
    public int drawHeader (RGraphics g, RDrawingSettings drawingSettings)
    {
        // An empty clan name is how this screen tells that the user has no clan, so the generic
        // title is shown instead.
        String headerText = (gameState.userClanName.equals(""))
            ? "Клан" : gameState.userClanName;

        return header.draw(g, drawingSettings, headerText, true);
    }


    @Override
    public void handleServerResponse (ResponseData response, String requestName)
    {
        // These two requests only report success; they change no local state.
        if(requestName.equals("sme") || requestName.equals("acdm"))
        {
            lightbox.setInfo("Успешно сделано");
        }
        else if (requestName.equals("crcl"))
        {
            // The name comes from savedClanName, set in acceptForm just before the request was
            // sent.
            gameState.userClanName = savedClanName;
            // 0x10 marks the user as clan leader
            gameState.userType |= AccountRight.CLAN_LEADER;
            // Example: with 700 gold and 15 crystals, a successful creation leaves 200 gold and 5
            // crystals.
            gameState.gold -= CLAN_CREATION_GOLD_COST;
            gameState.crystals -= CLAN_CREATION_CRYSTALS_COST;

            setComponents();
            lightbox.setInfo("Успешно сделано");
        }
        else if(requestName.equals("lcl") || requestName.equals("dcl"))
        {
            // Clearing the name makes setComponents switch back to the create and invitations
            // rows.
            gameState.userClanName = "";

            // Only disbanding removes the leader bit, and select offers disbanding only to
            // leaders; leaving keeps userType as it is.
            if(requestName.equals("dcl"))
                gameState.userType -= AccountRight.CLAN_LEADER;

            setComponents();
            lightbox.setInfo("Успешно сделано");
        }
    }


    @Override
    public void acceptForm (RTextForm form)
    {
        if(form == clanNameForm)
        {
            // The name is stored before the request goes out so the "crcl" handler can apply it on
            // success.
            savedClanName = clanNameForm.getFieldText(0);

            RequestParams requestParams = new RequestParams("crcl");
            requestParams.encodeAndAdd("n", savedClanName);
            serverConnection.sendRequest(requestParams);
        }
        else if (form == clanDeliveryForm)
        {
            String deliveryText = clanDeliveryForm.getFieldText(0);

            // An empty message is dropped with no request and no notice to the user.
            if (!deliveryText.equals(""))
            {
                RequestParams requestParams = new RequestParams("acdm");
                requestParams.encodeAndAdd("mes", deliveryText);
                serverConnection.sendRequest(requestParams);
            }
        }
    }


    @Override
    protected void select (int index, String name)
    {
        // Rows are dispatched by their displayed text, so each label here must match the string
        // added in setComponents exactly.
        if(name.equals("Чат клана"))
        {
            RList screenParams = new RList(1);
            screenParams.add(4);

            screensHandler.set(
                ScreenType.CHAT,
                (short) 1,
                screenParams,
                true
            );
        }
        else if (name.equals("Участники клана"))
            screensHandler.set(ScreenType.CLAN_MEMBERS_LIST);
        else if (name.equals("Профиль клана"))
        {
            RList screenParams = new RList();
            screenParams.add(gameState.userClanName);

            screensHandler.set(ScreenType.CLAN_PROFILE, (short) 1, screenParams, true);
        }
        else if (name.equals("Рассылка клану"))
        {
            formsHandler.setForm(clanDeliveryForm);
        }
        else if (name.equals("Распустить клан"))
        {
            // Disbanding and leaving send their request only if the user confirms; the local
            // effect is applied later in handleServerResponse.
            lightbox.setConfirmation (
                name + "?",
                () -> serverConnection.sendRequest("dcl")
            );
        }
        else if (name.equals("Выйти из клана"))
        {
            lightbox.setConfirmation (
                name + "?",
                () -> serverConnection.sendRequest("lcl")
            );
        }
        else if (name.equals("Ваши права в клане"))
        {
            screensHandler.set(ScreenType.CLAN_USER_RIGHTS, ClanUserRightsScreen.SHOW_YOUR_RIGHTS_SCREEN_SET_TYPE, null, true);
        }
        else if (name.equals("История нападений клана"))
        {
            screensHandler.set(ScreenType.ATTACK_HISTORY, ScreenSetType.SHOW_FOR_CLAN, null, true);
        }
        else if (name.equals("Создать клан"))
        {
            // Gold is checked before crystals, so a user short of both sees only the gold message.
            if (gameState.gold < CLAN_CREATION_GOLD_COST)
                lightbox.setInfo("Недостаточно золота");
            else if (gameState.crystals < CLAN_CREATION_CRYSTALS_COST)
                lightbox.setInfo("Недостаточно кристаллов");
            else
                formsHandler.setForm(clanNameForm);
        }
        else if (name.equals("Приглашения в клан"))
        {
            // The same label leads to the user's own received invitations when there is no clan,
            // and to the clan's invitations otherwise.
            if(gameState.userClanName.equals(""))
                screensHandler.set(ScreenType.PLAYER_CLAN_INVITATIONS);
            else
                screensHandler.set(ScreenType.CLAN_INVITATIONS);
        }
    }


    /**
     * Rebuilds the whole row list from gameState on every call, so any state change made before
     * the call is reflected in the rows.
     */
    private void setComponents()
    {
        RList components = new RList();

        if(gameState.userClanName.equals(""))
        {
            RElementsList elementsToAdd = new RElementsList();

            // The create row is a custom component showing the label with the gold amount, the
            // gold icon, a space, the crystal amount and the crystal icon. It keeps the name
            // "Создать клан" so select can still match it.
            elementsToAdd.addLabeledInt(
                "Создать клан", CLAN_CREATION_GOLD_COST
            );
            elementsToAdd.addRowCenterImage(Images.gold);
            elementsToAdd.addSpacePadding();
            elementsToAdd.addInt(CLAN_CREATION_CRYSTALS_COST);
            elementsToAdd.addRowCenterImage(Images.crystal);
            components.add(new RCustomComponent (
                "Создать клан", elementsToAdd
            ));
            components.add(new RStringComponent("Приглашения в клан"));
        }
        else
        {
            components.add(new RStringComponent("Участники клана"));
            components.add(new RStringComponent("Чат клана"));
            components.add(new RStringComponent("Профиль клана"));

            // Leaders see every optional row. Others need the matching rightsInClan code, the same
            // codes ClanUserRightsScreen lists: 16 for attack history, 1 for invitations and 4 for
            // the clan message.
            boolean userIsLeader = gameState.hasUserType(AccountRight.CLAN_LEADER);

            if(userIsLeader || RMath.has(gameState.rightsInClan, 16))
            {
                components.add(new RStringComponent("История нападений клана"));
            }

            if(userIsLeader || RMath.has(gameState.rightsInClan, 1))
            {
                components.add(new RStringComponent("Приглашения в клан"));
            }

            if(userIsLeader || RMath.has(gameState.rightsInClan, 4))
            {
                components.add(new RStringComponent("Рассылка клану"));
            }

            // Only non-leaders get the rights row, which ClanScreen opens in the read-only mode.
            if (!userIsLeader)
            {
                components.add(new RStringComponent("Ваши права в клане"));
            }

            String leaveClanFunctionName;

            // The last row always ends the session with the clan: leaders disband it, members
            // leave it.
            if(userIsLeader)
                leaveClanFunctionName = "Распустить клан";
            else
                leaveClanFunctionName = "Выйти из клана";

            components.add(new RStringComponent(leaveClanFunctionName));
        }

        setComponents(components);
    }
}
