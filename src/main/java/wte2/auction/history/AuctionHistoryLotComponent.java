/*
 * Renders one auction history entry as a single row of elements. The row shows the bet with a gold
 * icon, then a bracketed status label and the elapsed time, and ends with the elements of the
 * lot's item component.
 */
package wte2.auction.history;

import java.util.HashMap;
import java.util.Map;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.common.PeriodFormatter;
import wte.images.Images;

import wte2.players.items.PlayerItemComponent;

public class AuctionHistoryLotComponent extends RDrawableComponent {
    private final AuctionHistoryLot lot;
    private final PlayerItemComponent itemComponent;
    /**
     * Built once for the class. Status codes outside the three known constants fall back to the
     * default label in addElements.
     */
    private static final Map<Integer, String> statusToLabel = buildStatusToLabel();

    public AuctionHistoryLotComponent(AuctionHistoryLot lot) {
        this.lot = lot;
        // Built once here from the item held at construction, then reused on each addElements
        // call.
        itemComponent = new PlayerItemComponent(lot.playerItem, Colors.TEXT);
    }

    @Override
    public void addElements(RElementsList elements, RGraphics screenGraphics, RDrawingSettings drawingSettings) {
        elements.addInt(lot.bet);
        elements.addSmallPadding();
        elements.addRowCenterImage(Images.gold);
        elements.addSpacePadding();

        // An unknown status code, for example 0 or 4, shows the fallback label instead of failing.
        String status = statusToLabel.getOrDefault(lot.status, "неизвестен");
        elements.addString("[" + status + "]");
        elements.addSpacePadding();

        elements.addString(PeriodFormatter.format(lot.passedSeconds, false, false));
        elements.addSpacePadding();

        itemComponent.addElements(elements, screenGraphics, drawingSettings);
    }

    private static Map<Integer, String> buildStatusToLabel() {
        Map<Integer, String> result = new HashMap<>();

        result.put(AuctionHistoryLotStatus.IN_PROCESS, "в обработке");
        result.put(AuctionHistoryLotStatus.SOLD, "продан");
        result.put(AuctionHistoryLotStatus.BOUGHT, "куплен");

        return result;
    }
}
