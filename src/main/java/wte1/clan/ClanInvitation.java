/*
 * A list row for one clan invitation that shows only the player name. The name is public and
 * mutable, so a change appears on the next addElements call.
 */
package wte1.clan;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class ClanInvitation extends RDrawableComponent
{
	public String playerName;
	
	public ClanInvitation(String playerName)
	{
		this.playerName = playerName;
	}
	
	@Override
	public void addElements(RElementsList elementsArray, RGraphics graphics, RDrawingSettings drawingSettings)
	{
		elementsArray.addString(playerName);
	}
}
