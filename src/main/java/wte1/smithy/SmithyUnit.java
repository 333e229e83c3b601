/*
 * Draws one unit's row in the smithy list: the unit's name, then a bonus and icon for each of its
 * upgrades whose current value is above zero.
 */
package wte1.smithy;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte1.units.UnitTypeHelper;

/**
 * The name is looked up once from the unit type when the object is built, so each later draw
 * reuses it. Upgrades whose value is zero or below are skipped. For example, values 0, 3 and 0
 * draw only the name, then "+3" and the icon of that second upgrade's stat.
 */
public class SmithyUnit extends RDrawableComponent {
	public final int unitType;
	public final String unitName;
	public final SmithyUpgrade[] upgrades;

	public SmithyUnit(int unitType, SmithyUpgrade[] upgrades) {
		this.unitType = unitType;
		this.upgrades = upgrades;
		this.unitName = UnitTypeHelper.get(unitType).name;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics g, RDrawingSettings settings) {
		elements.addString(unitName);

		for(int i = 0; i < upgrades.length; i++) {
			SmithyUpgrade upgrade = upgrades[i];
			if(upgrade.value > 0) {
				elements.addSpacePadding();
				elements.addString("+" + upgrade.value);
				elements.addRowCenterImage(upgrade.getImage());
			}
		}
	}
}
