/*
 * Reads a lot in response order: id, bet, currency, remaining seconds, the viewer flags, then the
 * object type and its payload.
 */
package wte1.auction;

import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class AuctionLotParser
{
	public static AuctionLot parse(ResponseData data)
	{
		AuctionLot ret = new AuctionLot();
		
		ret.id = data.getInt();
		ret.bet = data.getInt();
		ret.currency = data.getByte();
		int seconds = data.getInt();
		// The third formatter flag is set only when less than 300 seconds remain; e.g. 120 sets it
		// and 600 does not.
		ret.timeStr = PeriodFormatter.format(seconds, true, seconds < 300);
		ret.isYourBet = data.getBoolean();
		ret.isYourLot = data.getBoolean();
		ret.canCancelLot = data.getBoolean();
		ret.objectType = data.getByte();
		ret.object = AuctionLotHelper.parseObject(ret.objectType, data);  
		
		return ret;
	}
}
