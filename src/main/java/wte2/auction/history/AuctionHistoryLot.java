/*
 * Holds one auction history entry as parsed from a server response.
 */
package wte2.auction.history;

import wte2.players.items.PlayerItem;

public class AuctionHistoryLot {
    public PlayerItem playerItem;
    public int status;
    public int bet;
    public int passedSeconds;
}
