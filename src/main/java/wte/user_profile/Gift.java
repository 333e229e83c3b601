/*
 * A gift offered for sale, shown as one list row. The constructor looks up the picture for its
 * type once through GiftsHelper. addElements then lays out that picture, a space, the fixed price
 * and the coin icon.
 */
package wte.user_profile;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class Gift extends RDrawableComponent
{
	/**
	 * Price shared by every gift; getCost returns it and each row draws it.
	 */
	private static final short COINS_OF_EAST_COST = 5;
	private static final double IMAGE_PADDING_COEF = 0.1;
	
	private final int type;
	
	private final RImage image;
	
	
	
	
	
	public Gift(int type)
	{
		this.type = type;
		image = GiftsHelper.getImage(type);
	}
	
	
	@Override
	public void addElements(RElementsList lst, RGraphics g, RDrawingSettings drawingSettings)
	{
		lst.addImage(image);
		lst.addSpacePadding();
		lst.addInt(COINS_OF_EAST_COST);
		lst.addRowCenterImage(Images.coinOfEast);
	}
	
	@Override
	public int getRowHeight(RGraphics g, RDrawingSettings drawingSettings)
	{
		// The row is the picture height plus 20%, floored; e.g. a 40-pixel image gives 48. If the
		// settings' row height is larger, that height is used instead.
		int r = RMath.floor(image.getHeight()*1.2);
		if (drawingSettings.rowHeight > r)
			return drawingSettings.rowHeight;
		return r;
	}
	
	
	public int getType()
	{
		return type;
	}
	
	public int getCost()
	{
		return COINS_OF_EAST_COST;
	}
}
