/*
 * Draws one unit statistic as a centred icon, a small gap and the integer value. The name passed
 * in is returned by getName and is not drawn.
 */
package wte2.units;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class UnitStatComponent extends RDrawableComponent {

	private final String name;
	
	private final RImage image;
	
	private final int value;

	public UnitStatComponent(String name, RImage image, int value) {
		this.name = name;
		this.image = image;
		this.value = value;
	}

	/**
	 * The element order here sets the on-screen layout: icon first, then padding, then the number.
	 */
	@Override
	public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings drawingSettings) {
		list.addRowCenterImage(image);
		list.addSmallPadding();
		list.addInt(value);
	}

	@Override
	public String getName() {
		return name;
	}
}
