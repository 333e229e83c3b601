/*
 * Shows the unit type name, preceded by a compact view of the chosen upgrade when there is one.
 */
package wte2.battles.upgrades;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

import wte2.units.UnitType;

public class SelectedBattleUpgradeComponent extends RDrawableComponent {
	private final BattleUpgradeComponent upgradeComponent;
	private final UnitType unitType;
	
	public SelectedBattleUpgradeComponent(BattleUpgrade upgrade, UnitType unitType) {
		// A null upgrade means nothing is selected, so the name appears alone. The wrapped
		// component is built without full info, so an ability upgrade shows only its icon.
		this.upgradeComponent = (upgrade == null) ? null : new BattleUpgradeComponent(upgrade, false);
		this.unitType = unitType;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		if (upgradeComponent != null) {
			upgradeComponent.addElements(elements, graphics, drawingSettings);
			elements.addSpacePadding();
		}
		
		elements.addColor(Colors.TEXT);
		elements.addString(unitType.name);
	}
}
