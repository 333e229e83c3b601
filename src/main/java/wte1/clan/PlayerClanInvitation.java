/*
 * A list row for a clan invitation the player received, showing the clan name and who sent it.
 */
package wte1.clan;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class PlayerClanInvitation extends RDrawableComponent
{
	public final String clanName;
	public final String inviterName;

	public PlayerClanInvitation(String clanName, String inviterName)
	{
		this.clanName = clanName;
		this.inviterName = inviterName;
	}


	@Override
	public void addElements(RElementsList elementsArray, RGraphics graphics, RDrawingSettings drawingSettings)
	{
		// The five parts are joined by single spaces, e.g. clan "North" and inviter "Rex" give
		// "Клан North, от Rex".
		elementsArray.addString("Клан");
		elementsArray.addSpacePadding();
		// The comma is glued to the clan name so no padding falls before it.
		elementsArray.addString(clanName + ",");
		elementsArray.addSpacePadding();
		elementsArray.addString("от");
		elementsArray.addSpacePadding();
		elementsArray.addString(inviterName);
	}
}
