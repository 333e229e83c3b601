/*
 * Shows one auction lot passed in through set and lets the user bid on it. Bids come either from a
 * typed amount in betForm (button 1) or from the minimal bid after a confirmation (button 3). Both
 * paths go through makeBet, which checks local resources, stores the amount in savedNewBet and
 * sends a "madb" request. parseMakeBet reads the reply and updates the lot's bet, time and
 * ownership flag; it deducts savedNewBet from resources only when the bid is accepted, so that
 * field ties each reply to the last bet sent.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RNumbers;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.common.Colors;
import wte.common.CurrencyHelper;
import wte.common.PeriodFormatter;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.auction.AuctionLot;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public class AuctionLotInfoScreen extends Wte1Screen {
    /**
     * Result codes read as the first byte of a "madb" reply in parseMakeBet.
     */
    private static final short BET_IS_NOT_BEATEN_ANSWER = 0;
    private static final short INCORRECT_BET_ANSWER = 1;
    private static final short BET_IS_ACCEPTED_ANSWER = 2;
    private static final short OUTDATED_LOT_ANSWER = 3;

    private AuctionLot lot;
    /**
     * Amount of the last bet sent; it is subtracted from resources only after the server accepts
     * it.
     */
    private int savedNewBet;
    private final RTextForm betForm;

    public AuctionLotInfoScreen(ScreenContext context,
    RTextFormFactory textFormFactory) {
        super(context);
        // One form is created per screen and reused for every typed bid.
        betForm = textFormFactory.create(7, "Ваша ставка");
    }

    /**
     * @param type
     * 1 - показать данные лота
     */
    public void set(short type, Object value) {
        // The value is cast before the type check, so it must always be an RList.
        RList list = (RList) value;
        if (type == 1) {
            lot = (AuctionLot) list.get(0);
        }
    }

    public void handleServerResponse(ResponseData responseData, String requestName) {
        if (requestName.equals("madb")) {
            parseMakeBet(responseData);
        }
    }

    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, "Аукцион", true);
    }

    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings,
    RScreenDrawingSettings screenDrawingSettings) {
        int x = drawingSettings.smallPadding;
        int y = screenDrawingSettings.bodyDrawingY;
        int maxTextWidth = drawingSettings.width - x;

        graphics.setColor(Colors.TEXT);

        String lotIdStr = "Лот " + lot.id;
        if (lot.isYourLot) {
            lotIdStr += " (ваш)";
        }
        graphics.drawString(lotIdStr, x, y);
        y += drawingSettings.rowHeight;

        // The lot object is optional; drawFixedWidth returns the y below what it drew, which
        // becomes the next row.
        if (lot.object != null) {
            y = lot.object.drawFixedWidth(graphics, drawingSettings, x, y, maxTextWidth);
        }

        // The colour is set again after the object is drawn, so the following rows use text colour
        // whatever that drawing left.
        graphics.setColor(Colors.TEXT);
        RImage currencyImage = CurrencyHelper.getImage(lot.currency);
        String betStr = "Текущая ставка (ваша): " + lot.bet;
        if (!lot.isYourBet) {
            betStr = "Текущая ставка: " + lot.bet;
        }
        // drawString returns the x where the text ends, which places the currency image right
        // after the amount.
        int xe = graphics.drawString(betStr, x, y);
        graphics.drawImageRowCenter(currencyImage, xe, y);
        y += drawingSettings.rowHeight;

        // The minimal-bid row appears only while a bid is possible, matching the bottom button
        // texts.
        if (lot.canMakeBet()) {
            int newBet = lot.getMinimalNewBet();
            xe = graphics.drawString("Минимальная ставка: " + newBet, x, y);
            graphics.drawImageRowCenter(currencyImage, xe, y);
            y += drawingSettings.rowHeight;
        }

        graphics.drawString("Осталось времени: " + lot.timeStr, x, y);
    }

    public void handleClickedBottomButton(short buttonNumber) {
        if (buttonNumber == 1) {
            formsHandler.setForm(betForm);
        } else if (buttonNumber == 3) {
            // The callback calls getMinimalNewBet again when confirmed, so if lot.bet changed in
            // between, the amount sent can differ from the one in the question.
            String question = "Сделать минимальную ставку " + lot.getMinimalNewBet() + " :crystal ?";
            lightbox.setConfirmation(question, () -> {
                makeBet(lot.getMinimalNewBet());
            });
        } else if (buttonNumber == 2) {
            screensHandler.goBack();
        }
    }

    public void acceptForm(RTextForm form) {
        if (form == betForm) {
            int newBet = RNumbers.parseInt(betForm.getFieldText(0));
            int minimalNewBet = lot.getMinimalNewBet();
            // For example, with a minimum of 150 and 120 typed, only the info message is shown and
            // no request is sent.
            if (newBet < minimalNewBet) {
                String currencyImage = CurrencyHelper.getImageString(lot.currency);
                lightbox.setInfo("Ставка должна быть больше либо равна " + minimalNewBet + " " + currencyImage);
                return;
            }
            makeBet(newBet);
        }
    }

    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
        // The bid buttons get text only while canMakeBet holds; the back text is always set.
        if (lot.canMakeBet()) {
            texts.left = "Ставка";
            texts.central = "Мин. ставка";
        }
        texts.right = "Назад";
        return texts;
    }

    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }

    //------------------------------------------------
//- Вспомогательные методы ------------------------
//------------------------------------------------

    private void makeBet(int newBet) {
        // Resources are checked before anything is stored, so a refused bid leaves savedNewBet at
        // its old value.
        if (gameState.notEnoughResources(newBet, lot.currency)) {
            lightbox.setInfo("Недостаточно ресурсов");
            return;
        }
        savedNewBet = newBet;

        RequestParams requestParams = new RequestParams("madb");
        requestParams.add("id", lot.id);
        requestParams.add("b", newBet);
        serverConnection.sendRequest(requestParams);
    }

    private void parseMakeBet(ResponseData data) {
        short result = data.getByte();
        // Both refusal codes carry the current highest bet, which replaces the shown one.
        if (result == BET_IS_NOT_BEATEN_ANSWER || result == INCORRECT_BET_ANSWER) {
            lot.bet = data.getInt();
            lightbox.setInfo("Ставка не побита");
        } else if (result == BET_IS_ACCEPTED_ANSWER) {
            lot.bet = data.getInt();
            int time = data.getInt();
            // The accepted reply carries the new bet, then the remaining time. Zero values are
            // hidden when the time is under 5 * 60 = 300: 120 gives true and 600 gives false.
            boolean hideZeroValues = time < 5 * 60;
            lot.timeStr = PeriodFormatter.format(time, true, hideZeroValues);
            lot.isYourBet = true;
            // This is the only place resources are deducted, by the amount saved when the request
            // was sent.
            gameState.addResources(-savedNewBet, lot.currency);
            lightbox.setInfo("Ваша ставка принята");
        } else if (result == OUTDATED_LOT_ANSWER) {
            // Nothing more is read for an outdated lot, and the lot's fields keep their old
            // values.
            lightbox.setInfo("Время действия лота истекло");
        }
    }
}
