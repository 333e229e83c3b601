/*
 * Draws two unit statistics on one row, each as a centred icon, a small gap and its integer value.
 * A wider space padding separates the two pairs. Unlike UnitStatComponent, this class takes no
 * name and leaves getName to the superclass.
 */
package wte2.units;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class UnitTwoStatsComponent extends RDrawableComponent {
	
	private final RImage firstStatImage;
	
	private final int firstStatValue;
	
	private final RImage secondStatImage;
	
	private final int secondStatValue;

	public UnitTwoStatsComponent(RImage firstStatImage, int firstStatValue, RImage secondStatImage,
			int secondStatValue) {
		this.firstStatImage = firstStatImage;
		this.firstStatValue = firstStatValue;
		this.secondStatImage = secondStatImage;
		this.secondStatValue = secondStatValue;
	}

	@Override
	public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings drawingSettings) {
		list.addRowCenterImage(firstStatImage);
		list.addSmallPadding();
		list.addInt(firstStatValue);

		// Separates the two icon-and-value pairs so that the second icon does not sit next to the
		// first value.
		list.addSpacePadding();

		list.addRowCenterImage(secondStatImage);
		list.addSmallPadding();
		list.addInt(secondStatValue);
	}
}
