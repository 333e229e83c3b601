/*
 * Shows one gift with its message and lets the owner of the gift list delete it after a
 * confirmation. set type 1 takes a list of the gift, the player name and a return config.
 * Confirming appends the gift to that config's parameters and opens it, so the screen the config
 * names does the deletion, as UserGiftsScreen does for its delete set type.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.screens.RScreenDrawingSettings;

import wte.common.Colors;
import wte.user_profile.UserGift;

import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public class UserGiftInfoScreen extends Wte1Screen
{
    private UserGift userGift;
    private String playerName;
    private ConfirmScreenConfig confirmDeleteScreenConfig;

    public UserGiftInfoScreen(ScreenContext screenContext)
    {
        super(screenContext);
    }

    @Override
    public void set(short type, Object params)
    {
        // Any other type leaves the fields as they were.
        RList listParams = (RList)params;

        if (type == 1)
        {
            userGift = (UserGift)listParams.get(0);
            playerName = (String)listParams.get(1);
            confirmDeleteScreenConfig = (ConfirmScreenConfig)listParams.get(2);
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings)
    {
        return header.draw(graphics, drawingSettings, "Информация о подарке", false);
    }

    @Override
    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings)
    {
        int padding = drawingSettings.smallPadding;
        int y = screenDrawingSettings.bodyDrawingY;
        graphics.setColor(Colors.TEXT);
        // The message starts at the y returned by the gift's own drawing, so it sits right below
        // it.
        y = userGift.drawFixedWidth(graphics, drawingSettings, padding, y, drawingSettings.width - padding);
        userGift.message.drawFixedWidth(graphics, drawingSettings, padding, y, drawingSettings.width - padding);
    }

    @Override
    public void handleClickedBottomButton(short index)
    {
        if (index == 1)
        {
            String confirmText = "Удалить подарок?";
            // Runs only if the user confirms; the gift becomes the first parameter that the target
            // screen's set reads.
            Runnable yesEvent = () ->
            {
                confirmDeleteScreenConfig.parameters.add(userGift);
                screensHandler.set(confirmDeleteScreenConfig);
            };

            lightbox.setConfirmation(confirmText, yesEvent);
            return;
        }

        if (index == 2)
            screensHandler.goBack();
    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts()
    {
        ROldBottomButtonTexts buttonTexts = new ROldBottomButtonTexts();

        // The delete label appears only when the listed gifts belong to the current user.
        if (playerName.equals(gameState.userName))
            buttonTexts.left = "Удалить";

        buttonTexts.right = "Назад";

        return buttonTexts;
    }

    @Override
    public RBottomButtonsState getBottomButtonsState()
    {
        return null;
    }
}
