/*
 * Shows the read-only details of one of the user's own auction lots passed in through set. The
 * screen draws an optional cancel row, then the id, the object, the status, the bet with its
 * currency image and the time text. The only action is the right bottom button, which goes back.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.screens.RScreenDrawingSettings;

import wte.common.Colors;
import wte.common.CurrencyHelper;
import wte.images.Images;

import wte1.auction.AuctionUserLot;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public class AuctionUserLotsHistoryEntryScreen extends Wte1Screen {
    private AuctionUserLot lot;

    public AuctionUserLotsHistoryEntryScreen(ScreenContext context) {
        super(context);
    }

    /**
     * @param type
     * 1 - показать запись истории лота
     */
    public void set(short type, Object value) {
        // The cast runs before the type check, so every call must pass an RList.
        RList list = (RList) value;
        if (type == 1) {
            lot = (AuctionUserLot) list.get(0);
        }
    }

    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, "История сделок", false);
    }

    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings,
    RScreenDrawingSettings screenDrawingSettings) {
        int y = screenDrawingSettings.bodyDrawingY;
        int x = drawingSettings.smallPadding;

        graphics.setColor(Colors.TEXT);

        // When the lot can be cancelled, x moves past the cursor image plus padding, so this row
        // and every later row are indented by that amount.
        if (lot.canCancelLot) {
            int xe = graphics.drawImageRowCenter(Images.listCursor, x, y);
            x = xe + drawingSettings.smallPadding;
            graphics.setColor(Colors.SELECTED_ROW);
            graphics.drawString("Отменить лот", x, y);
            graphics.setColor(Colors.TEXT);
            y += drawingSettings.rowHeight;
        }

        graphics.drawString("Лот " + lot.id, x, y);
        y += drawingSettings.rowHeight;

        // The width is measured from the possibly shifted x, so the object fits beside the indent.
        int maxTextWidth = drawingSettings.width - x;
        if (lot.object != null) {
            y = lot.object.drawFixedWidth(graphics, drawingSettings, x, y, maxTextWidth);
        }

        graphics.setColor(Colors.TEXT);
        // y is advanced once more here, leaving an empty row between the object and the status.
        y += drawingSettings.rowHeight;
        graphics.drawString("Статус: " + lot.getStatusString(), x, y);
        y += drawingSettings.rowHeight;

        int xe = graphics.drawString("Ставка: " + lot.bet, x, y);
        RImage currencyImage = CurrencyHelper.getImage(lot.currency);
        graphics.drawImageRowCenter(currencyImage, xe, y);
        y += drawingSettings.rowHeight;

        graphics.drawString(lot.timeStr, x, y);
    }

    /**
     * Only button 2 does something: it returns to the previous screen.
     */
    public void handleClickedBottomButton(short buttonNumber) {
        if (buttonNumber == 2) {
            screensHandler.goBack();
        }
    }

    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
        texts.right = "Назад";
        return texts;
    }

    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }
}
