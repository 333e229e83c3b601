/*
 * Mutable auction lot state, filled by the parser and updated after a bet.
 */
package wte2.auction;

import wte2.players.items.PlayerItem;

public class AuctionCurrentLot {
	public int id;
	
	public boolean isSeller;
	
	public boolean isBuyer;
	
	public int currentBet;
	
	public int minNewBet;
	
	public int remainingDuration;
	
	public PlayerItem playerItem;
}
