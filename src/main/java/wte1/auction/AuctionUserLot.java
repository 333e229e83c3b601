/*
 * A lot from the user's own list, drawn as status text, bet, currency icon and then the lot's
 * object.
 */
package wte1.auction;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.common.Consts;
import wte.common.CurrencyHelper;

public class AuctionUserLot extends AuctionLotBase
{
	public short status;
	
	
	
	
	public void addElements(RElementsList lst, RGraphics g, RDrawingSettings drawingSettings)
	{
		lst.addColor(Colors.TEXT);
		lst.addString(getStatusString());
		lst.addSpacePadding();
		lst.addInt(bet);
		lst.addRowCenterImage( CurrencyHelper.getImage(currency) );
		lst.addSpacePadding();
		// Здесь нужно добавлять обжект лота
		if (object != null)
			object.addElements(lst, g, drawingSettings);
	}
	
	public String getStatusString()
	{
		// The status code is used directly as an index into Consts.auctionLotStatuses. Negative or
		// out-of-range codes show a fixed fallback text instead of throwing.
		if ((status < 0) || (status >= Consts.auctionLotStatuses.length))
			return "неизвестен";
		return Consts.auctionLotStatuses[status];
	}
}
