/*
 * Draws one auction lot as a row: the current bet with a gold icon, a tag for the player's own
 * role or else the minimum next bet, the time left, and then the item's own elements.
 */
package wte2.auction;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.common.PeriodFormatter;
import wte.images.Images;

import wte2.players.items.PlayerItemComponent;

public class AuctionCurrentLotComponent extends RDrawableComponent {
	private final AuctionCurrentLot lot;
	
	/**
	 * Built once from the lot's item, while the bet fields are read from the lot on every draw, so
	 * bet updates show without rebuilding.
	 */
	private final PlayerItemComponent itemComponent;
	
	public AuctionCurrentLotComponent(AuctionCurrentLot lot) {
		this.lot = lot;
		
		this.itemComponent = new PlayerItemComponent(lot.playerItem, Colors.TEXT);
	}
	
	@Override
	public void addElements(RElementsList el, RGraphics g, RDrawingSettings s) {
		el.addInt(lot.currentBet);
		
		el.addSmallPadding();
		el.addRowCenterImage(Images.gold);
		el.addSpacePadding();
		
		// The seller flag is checked first, so a lot flagged both ways shows the seller tag.
		if (lot.isSeller) {
			el.addString("[ваш]");
		} else if (lot.isBuyer) {
			el.addString("[ваша]");
		} else {
			el.addString("[" + lot.minNewBet + "+");
			el.addSmallPadding();
			el.addRowCenterImage(Images.gold);
			el.addString("]");
		}
		
		String remainingDurationStr = PeriodFormatter.format(lot.remainingDuration, false, false);
		
		el.addSpacePadding();
		el.addString(remainingDurationStr);
		
		el.addSpacePadding();
		itemComponent.addElements(el, g, s);
	}
}
