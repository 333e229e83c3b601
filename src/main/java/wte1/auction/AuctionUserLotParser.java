/*
 * Reads one of the user's lots and labels its time by status. Statuses 1 and 2 get a
 * remaining-time prefix, 3 to 5 get an elapsed-time prefix, and any other status gets the bare
 * period.
 */
package wte1.auction;

import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class AuctionUserLotParser
{
	public static AuctionUserLot parse(ResponseData data)
	{
		AuctionUserLot ret = new AuctionUserLot();
		
		ret.id = data.getInt();
		ret.status = data.getByte();
		// In this format the time comes before the bet, unlike AuctionLotParser, so the two lot
		// layouts cannot share a read sequence.
		String time = PeriodFormatter.format(data.getInt() , true, false);
		if ( (ret.status == AuctionUserLotStatus.SELLING_OBJECT) || (ret.status == AuctionUserLotStatus.BUYING_OBJECT) )
			time = "Осталось времени: "+time;
		else
			if ((ret.status == AuctionUserLotStatus.OBJECT_WAS_BOUGHT) ||
				(ret.status == AuctionUserLotStatus.OBJECT_WAS_RETURNED) ||
				(ret.status == AuctionUserLotStatus.OBJECT_WAS_SOLD) )
				time = "Прошло времени: "+time;
		ret.timeStr = time;
		ret.bet = data.getInt();
		ret.currency = data.getByte();
		ret.canCancelLot = data.getBoolean();
		
		ret.objectType = data.getByte();
		ret.object = AuctionLotHelper.parseObject(ret.objectType, data);
		
		return ret;
	}
}
