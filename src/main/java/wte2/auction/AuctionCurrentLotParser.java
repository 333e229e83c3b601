/*
 * Reads auction lots from a server reply: a count byte followed by that many lots; a count of zero
 * or less gives an empty list.
 */
package wte2.auction;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

import wte2.players.items.PlayerItemParser;

public class AuctionCurrentLotParser {
	public static List<AuctionCurrentLot> parseList(ResponseData data) {
		int count = data.getByte();
		
		List<AuctionCurrentLot> result = new ArrayList<>();
		
		for (int i = 0; i < count; i++) {
			AuctionCurrentLot lot = parse(data);
			
			result.add(lot);
		}
		
		return result;
	}
	
	/**
	 * Fields are read in wire order: id, seller flag, buyer flag, current bet, minimum new bet,
	 * remaining duration, then the item; reordering breaks every following read.
	 */
	private static AuctionCurrentLot parse(ResponseData data) {
		AuctionCurrentLot lot = new AuctionCurrentLot();
		
		lot.id = data.getInt();
		lot.isSeller = data.getBoolean();
		lot.isBuyer = data.getBoolean();
		lot.currentBet = data.getInt();
		lot.minNewBet = data.getInt();
		lot.remainingDuration = data.getInt();
		lot.playerItem = PlayerItemParser.parse(data);
		
		return lot;
	}
}
