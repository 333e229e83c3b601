/*
 * Pairs a unit type's display name with its image, both fixed at construction.
 */
package wte2.units;

import regent3000.drawing.RImage;

public class UnitType {
	public final String name;
	public final RImage image;
	
	public UnitType(String name, RImage image) {
		this.name = name;
		this.image = image;
	}
}
