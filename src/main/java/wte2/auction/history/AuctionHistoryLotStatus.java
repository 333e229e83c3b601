/*
 * Status codes carried by the status byte of an auction history entry.
 */
package wte2.auction.history;

public class AuctionHistoryLotStatus {
    public static final int IN_PROCESS = 1;
    public static final int SOLD = 2;
    public static final int BOUGHT = 3;
}
