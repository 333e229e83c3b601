/*
 * Holds one target unit type's id and name; as a list row it draws only the name, and the id is
 * what the change request sends.
 */
package wte1.units.reeducation;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class ReeducationUnitType extends RDrawableComponent {
	public final short id;
	public final String name;
	
	public ReeducationUnitType(short id, String name) {
		this.id = id;
		this.name = name;
	}
	
	@Override
	public void addElements(RElementsList elements, RGraphics g, RDrawingSettings s) {
		elements.addString(name);
	}
}
