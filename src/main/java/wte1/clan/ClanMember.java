/*
 * A list row for one clan member, laid out as aligned columns. It shows the name (in a separate
 * colour for the leader), an online marker, castle coordinates when known, then a time string.
 * ClanMemberParser fills the public fields. Both column widths stay zero until setColumnsWidth is
 * called.
 */
package wte1.clan;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.accounts.AccountRightHelper;
import wte.common.Colors;
import wte.images.Images;

public class ClanMember extends RDrawableComponent
{
	public String name;
	
	public boolean isLeader;
	public boolean isOnline;
	
	public int rights;

	public int mapLevel;	
	public int castleX;
	public int castleY;

	public String timeStr;
	
	
	private int nickColumnWidth;
	private int castleCoorColumnWidth;
	
	@Override
	public void addElements(RElementsList elementsArray, RGraphics graphics, RDrawingSettings drawingSettings)
	{
		// The colour is switched back to Colors.TEXT right after the name, so only the name is
		// tinted.
		elementsArray.addColor(isLeader ? AccountRightHelper.getColor(16) : Colors.TEXT);
		elementsArray.addString(name);
		elementsArray.addColor(Colors.TEXT);
		// Pads out to the column width plus one space so the next column starts at the same x on
		// every row, e.g. width 100, name 60, space 4 gives 44.
		elementsArray.addPadding(nickColumnWidth - graphics.getStringWidth(name) + drawingSettings.spacePadding);
		elementsArray.addRowCenterImageOrPadding(Images.online, isOnline);
		elementsArray.addSpacePadding();
		
		{
			String playerCoorString = getPlayerCoorString();
			
			// A member without coordinates skips this column and its padding, so the time string
			// moves left on that row.
			if (!playerCoorString.equals(""))
			{
				elementsArray.addString(playerCoorString);
				elementsArray.addPadding(castleCoorColumnWidth - graphics.getStringWidth(playerCoorString) + drawingSettings.spacePadding);
			}
		}

		elementsArray.addString(timeStr);
	}
	
	public String getPlayerCoorString()
	{
		// castleX above zero is the test for known coordinates, e.g. map level 2, X 15, Y 40 gives
		// "[2] X15,Y40".
		return castleX > 0 ? ("[" + mapLevel + "] " + "X" + castleX + "," + "Y" + castleY) : "";
	}
	
	public void setColumnsWidth(int nickColumnWidth, int castleCoorColumnWidth)
	{
		this.nickColumnWidth = nickColumnWidth;
		this.castleCoorColumnWidth = castleCoorColumnWidth;
	}
}
