/*
 * An auction lot as the viewer sees it. It marks the viewer's own lots and bets, shows the bet and
 * currency icon and then the lot's object. It also works out the smallest allowed raise.
 */
package wte1.auction;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.common.CurrencyHelper;

public class AuctionLot extends AuctionLotBase
{
	private static final double BET_MINIMAL_INC_COEF = 1.1; 
	
	public boolean isYourBet;
	public boolean isYourLot;
	
	
	
	
	
	public void addElements(RElementsList lst, RGraphics g, RDrawingSettings drawingSettings)
	{
		lst.addColor(Colors.TEXT);
		if (isYourLot)
		{
			lst.addString("(ваш)");
			lst.addSpacePadding();
		}
		lst.addInt(bet);
		if (isYourBet)
			lst.addString("(ваша)");
		lst.addSmallPadding();
		lst.addRowCenterImage( CurrencyHelper.getImage(currency) );
		lst.addSpacePadding();
		// Здесь нужно добавлять обжект лота
		if (object != null)
			object.addElements(lst, g, drawingSettings);
	}
	
	public boolean canMakeBet()
	{
		// A bet may be placed only on someone else's lot where the viewer does not already hold
		// the bet.
		return (!isYourLot) && (!isYourBet);
	}
	
	public int getMinimalNewBet()
	{
		// A new bet must be at least 10% higher, floored; e.g. 25 gives 27. For small bets such as
		// 5, 5.5 floors back to 5, so the result is bet + 1 = 6; a bet of 0 gives 1.
		int newBet = RMath.floor( bet*BET_MINIMAL_INC_COEF);
		if (newBet == bet)
			return bet+1;
		return newBet;
	}
}
