/*
 * One attack-history row. The parsed fields describe both sides, and addElements shows a marker
 * for new entries, the second side's coordinates and the formatted date.
 */
package wte1.attack_history;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class AttackHistoryEntry extends RDrawableComponent
{
	public int id;
	public short type;
	public boolean isNew;
	
	public AttackHistoryEntryElement from;
	public AttackHistoryEntryElement to;
	
	public String dateStr;
	
	
	
	public void addElements(RElementsList lst, RGraphics g, RDrawingSettings drawingSettings)
	{
		// Old entries get blank padding as wide as the marker icon, so their text lines up with
		// new ones.
		if (isNew)
			lst.addRowCenterImage(Images.attacksNotification);
		else
			lst.addPadding(Images.attacksNotification.getWidth());
		lst.addSmallPadding();
		// Only the second side's coordinates are shown, e.g. "(12,7)".
		lst.addString("("+to.coor.x+","+to.coor.y+")");
		lst.addSpacePadding();
		lst.addString("-");
		lst.addSpacePadding();
		lst.addString(dateStr);
	}
}
