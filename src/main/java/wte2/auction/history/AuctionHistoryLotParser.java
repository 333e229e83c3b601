/*
 * Reads a count-prefixed list of auction history entries from a response. Each entry's fields are
 * consumed in a fixed order: status byte, bet int, elapsed seconds int, then the item.
 */
package wte2.auction.history;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

import wte2.players.items.PlayerItemParser;

public class AuctionHistoryLotParser {
    public static List<AuctionHistoryLot> parseList(ResponseData response) {
        // The count is a single signed byte read immediately before the entries.
        byte listLength = response.getByte();
        List<AuctionHistoryLot> result = new ArrayList<>(listLength);

        for (int i=0; i<listLength; i++) {
            AuctionHistoryLot lot = parse(response);
            result.add(lot);
        }

        return result;
    }

    private static AuctionHistoryLot parse(ResponseData response) {
        AuctionHistoryLot result = new AuctionHistoryLot();

        result.status = response.getByte();
        result.bet = response.getInt();
        result.passedSeconds = response.getInt();
        result.playerItem = PlayerItemParser.parse(response);

        return result;
    }
}
