/*
 * Draws a unit's second summary row for the upgrade screen: its ability icons, then mana, mana
 * regen and hp regen as icon and number pairs. Unlike BattleUnitStatsBlock, it shows mana whatever
 * the playerId.
 */
package wte2.battles.upgrades;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

import wte2.battles.units.BattleUnit;
import wte2.units.UnitAbilityContextProvider;

public class BattleUpgradeUnitSecondInfoComponent extends RDrawableComponent {
	private final BattleUnit unit;
	
	public BattleUpgradeUnitSecondInfoComponent(BattleUnit unit) {
		this.unit = unit;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		elements.addColor(Colors.TEXT);
		// Icons come from the unit's ability bits through UnitAbilityContextProvider.
		for (RImage image: UnitAbilityContextProvider.getImages(unit.abilities))
			elements.addRowCenterImage(image);
		
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.mana);
		elements.addSmallPadding();
		elements.addInt(unit.mana);
		
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.manaRegen);
		elements.addSmallPadding();
		elements.addInt(unit.manaRegen);
		
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.hpRegen);
		elements.addSmallPadding();
		elements.addInt(unit.hpRegen);
	}
}
