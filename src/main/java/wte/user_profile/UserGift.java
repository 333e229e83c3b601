/*
 * A gift the user holds, drawn as its picture, a space and the info text. Callers must set the
 * public fields first, because addElements and getRowHeight read image and info directly.
 */
package wte.user_profile;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.text.RTextComponent;

public class UserGift extends RDrawableComponent
{
	private static final double IMAGE_PADDING_COEF = 0.1;
	
	public int id;
	public RTextComponent message;
	public RImage image;
	public String info;
	
	
	
	
	public void addElements(RElementsList lst, RGraphics g, RDrawingSettings drawingSettings)
	{
		lst.addImage(image);
		lst.addSpacePadding();
		lst.addString(info);
	}
	
	public int getRowHeight(RGraphics g, RDrawingSettings drawingSettings)
	{
		// Sized the same way as Gift: picture height times 1.2, floored (30 px gives 36), unless
		// the settings' row height is larger.
		int r = RMath.floor(image.getHeight()*1.2);
		if (drawingSettings.rowHeight > r)
			return drawingSettings.rowHeight;
		return r;
	}
}
