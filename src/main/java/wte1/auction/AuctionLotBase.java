/*
 * Fields shared by the viewer's lot rows and the user's own lot rows. object holds the drawable
 * lot content and is null when objectType has no parser.
 */
package wte1.auction;

import regent3000.drawing.component.RDrawableComponent;

public abstract class AuctionLotBase extends RDrawableComponent
{
	public int id;
	public int bet;
	public short currency;
	public String timeStr;
	public boolean canCancelLot;
	
	public short objectType;
	public RDrawableComponent object;
}
