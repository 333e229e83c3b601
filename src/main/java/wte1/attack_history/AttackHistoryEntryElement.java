/*
 * One side of an attack record. draw renders it as a centred column: name, owner, coordinates,
 * picture, level, damage and new hit points. y moves down one step after each line.
 */
package wte1.attack_history;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;

import wte.images.Images;

import wte1.common.Coordinates;

public class AttackHistoryEntryElement
{
	public String ownerName;
	public String objectName;
	public RImage objectImage;
	public short unitLevel;
	public String damageStr;
	public RImage damageImage;
	public int unitNewHP;
	public Coordinates coor;
	
	
	
	
	/**
	 * Each line is centred by offsetting x by half the leftover width; e.g. with maxWidth 100 and
	 * text 40 wide, drawing starts at x+30. The picture line advances y by Images.cellSize rather
	 * than by the row height.
	 */
	public void draw(RGraphics g, RDrawingSettings drawingSettings, int x, int y, int maxWidth)
	{
		g.drawString( objectName, x + (maxWidth-g.getStringWidth(objectName))/2, y );
		y += drawingSettings.rowHeight;
		g.drawString( ownerName, x + (maxWidth-g.getStringWidth(ownerName))/2, y );
		y += drawingSettings.rowHeight;
		g.drawString( "("+coor.x+","+coor.y+")", x + (maxWidth-g.getStringWidth("("+coor.x+","+coor.y+")"))/2, y );
		y += drawingSettings.rowHeight;
		g.drawImage(objectImage, x + (maxWidth-objectImage.getWidth())/2, y );
		y += Images.cellSize;
		// The level line is drawn only when unitLevel is above zero, but y still advances, so the
		// damage line stays in the same place.
		if (unitLevel > 0)
		{
			int xx = x + (maxWidth - g.getIntWidth(unitLevel) - Images.level.getWidth())/2;
			// drawInt returns the x just past the number, so the level icon is drawn right after
			// it.
			xx = g.drawInt(unitLevel, xx, y);
			g.drawImageRowCenter(Images.level, xx, y);
		}
		y += drawingSettings.rowHeight;
		int xx = x + (maxWidth - g.getStringWidth(damageStr) - damageImage.getWidth())/2;
		xx = g.drawString(damageStr, xx, y);
		g.drawImageRowCenter(damageImage, xx, y);
		y += drawingSettings.rowHeight;
		if (unitLevel > 0)
		{
			xx = x + (maxWidth - g.getIntWidth(unitNewHP) - Images.hp.getWidth())/2;
			g.drawInt(unitNewHP, xx, y);
			// Here the icon's x is taken from the number's width instead of from drawInt's return
			// value.
			g.drawImageRowCenter(Images.hp, xx + g.getIntWidth(unitNewHP), y );
		}
	}
}
