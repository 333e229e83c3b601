/*
 * Shows the nine clan rights as toggleable rows backed by a bitmask, either read-only for the
 * current user's own rights or editable for a chosen clan member. set picks the mode and the mask,
 * and setRights marks each row from that mask. select flips a row and its bit, then records
 * whether the mask now differs from the member's stored rights. The left bottom button is labelled
 * only while there is a difference, and pressing it sends "cucr"; on success the member's stored
 * rights take the new mask, so later edits compare against it.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RSelectionComponent;

import wte.accounts.AccountRight;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.clan.ClanMember;
import wte1.screen.ScreenContext;

public class ClanUserRightsScreen extends OldScrollableScreen
{
    /**
     * ClanScreen opens the read-only mode with the first type; the edit type expects a list whose
     * first element is the ClanMember to edit.
     */
    public static final short SHOW_YOUR_RIGHTS_SCREEN_SET_TYPE = -1;
    public static final short EDIT_USER_RIGHTS_SCREEN_SET_TYPE = -2;
    private RSelectionComponent[] selectableRights;
    private ClanMember clanUser;
    /**
     * Bitmask being shown or edited; each bit is one row's ClanRight value.
     */
    private int currentRights;
    private boolean canEdit;
    private boolean rightsWereChanged;

    public ClanUserRightsScreen (ScreenContext context)
    {
        super(context);
        initializeSelectableRights();
    }


    @Override
    public void set (short type, Object parameters)
    {
        RList params = (RList)parameters;

        // Any other type leaves the screen unchanged.
        if(type == SHOW_YOUR_RIGHTS_SCREEN_SET_TYPE || type == EDIT_USER_RIGHTS_SCREEN_SET_TYPE)
        {
            canEdit = type == EDIT_USER_RIGHTS_SCREEN_SET_TYPE;

            if(type == SHOW_YOUR_RIGHTS_SCREEN_SET_TYPE)
                currentRights = gameState.rightsInClan;
            else if(type == EDIT_USER_RIGHTS_SCREEN_SET_TYPE)
            {
                // clanUser is only assigned here, so the methods that read it (select, the bottom
                // button, the response handler) depend on edit mode having been set first.
                clanUser = (ClanMember)params.get(0);
                currentRights = clanUser.rights;
            }

            rightsWereChanged = false;
            setRights();

            // Read-only mode turns selection off, and select also returns early when editing is
            // not allowed.
            scrollableScreenParams.isSelectable = canEdit;
            setComponents(selectableRights);
        }
    }


    @Override
    public int drawHeader (RGraphics g, RDrawingSettings drawingSettings)
    {
        String headerText = (canEdit)
            ? "Права игрока в клана" : "Ваши права в клане";

        return header.draw(g, drawingSettings, headerText, false);
    }


    @Override
    public void handleServerResponse (ResponseData response, String requestName)
    {
        if(requestName.equals("cucr"))
        {
            // The member's stored rights take the mask as it is when the response arrives, and
            // clearing the flag hides the confirm label again.
            clanUser.rights = currentRights;
            rightsWereChanged = false;
            lightbox.setInfo("Успешно сделано");
        }
    }


    @Override
    public void handleClickedBottomButton (short button)
    {
        if (button == 1)
        {
            // Nothing is sent unless editing is allowed and the mask differs from the member's
            // stored rights.
            if(canEdit && rightsWereChanged)
            {
                RequestParams requestParams = new RequestParams("cucr");
                requestParams.encodeAndAdd("tar", clanUser.name);
                requestParams.add("r", currentRights);
                serverConnection.sendRequest(requestParams);
            }
        }
        else if (button == 2)
        {
            screensHandler.goBack();
        }
    }


    @Override
    public ROldBottomButtonTexts getBottomButtonTexts()
    {
        ROldBottomButtonTexts bottomButtonTexts = super.getBottomButtonTexts();
        // An empty left label hides the confirm action while there are no pending changes.
        bottomButtonTexts.left = (rightsWereChanged) ? "Подтвердить" : "";

        return bottomButtonTexts;
    }


    @Override
    protected void select (int index, String name)
    {
        if(!canEdit)
            return;

        RSelectionComponent selectableRight = selectableRights[index];
        // index maps straight into selectableRights because that same array is what set passes to
        // setComponents.
        int indexRight = ((ClanRight)selectableRight.baseComponent).value;

        // only the clan leader (user type 16) may change the rights-editing right
        if (indexRight == 256 && !gameState.hasUserType(AccountRight.CLAN_LEADER))
        {
            lightbox.setInfo("Вы не можете изменять это право");
            return;
        }

        selectableRight.toggleSelected();
        // XOR flips only this right's bit. Example: stored rights 5 (1|4); toggling 4 gives 1 and
        // marks a change, and toggling 4 again gives 5, which matches the stored rights, so
        // rightsWereChanged goes back to false.
        currentRights ^= indexRight;
        rightsWereChanged = currentRights != clanUser.rights;
    }


    private void setRights()
    {
        RSelectionComponent selectableRight;

        for(int i = 0; i < selectableRights.length; i++)
        {
            selectableRight = selectableRights[i];
            ClanRight clanRight = (ClanRight)selectableRight.baseComponent;

            // Every row's selection is recomputed from currentRights, so marks left over from a
            // previously shown member are overwritten.
            selectableRight.isSelected = RMath.has(currentRights, clanRight.value);
        }
    }


    private void initializeSelectableRights()
    {
        // Each code is a single distinct bit from 1 to 256, so every row toggles independently
        // within nine bits. The order here is both the displayed order and the index that select
        // uses.
        selectableRights = new RSelectionComponent [] {
            createSelectable(1, "Приглашения в клан"),
            createSelectable(2, "Исключение из клана"),
            createSelectable(4, "Клановая рассылка"),
            createSelectable(8, "Обзор соклановцев на карте"),
            createSelectable(16, "Просмотр истории нападений"),
            createSelectable(32, "Передача клановых вещей"),
            createSelectable(64, "Улучшение клановых зданий"),
            createSelectable(128, "Просмотр координат замков"),
            createSelectable(256, "Изменение прав соклановцев")
        };
    }


    private RSelectionComponent createSelectable (int rightCode, String rightDescription)
    {
        return new RSelectionComponent (
            Images.confirm, Images.cancel, new ClanRight(rightCode , rightDescription)
        );
    }


    /**
     * Row content that draws only its name; value is the bit that select and setRights read.
     */
    private class ClanRight extends RDrawableComponent
    {
        public int value;
        public String name;

        public ClanRight(int value, String name)
        {
            this.value = value;
            this.name = name;
        }

        @Override
        public void addElements(RElementsList elementsToAdd, RGraphics g,
                                RDrawingSettings rds)
        {
            elementsToAdd.addString(name);
        }
    }
}
