/*
 * Draws a unit's first summary row for the upgrade screen: attack, defense, hp and resistance,
 * each as an icon then a number, in text colour.
 */
package wte2.battles.upgrades;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

import wte2.battles.units.BattleUnit;

public class BattleUpgradeUnitFirstInfoComponent extends RDrawableComponent {
	private final BattleUnit unit;
	
	public BattleUpgradeUnitFirstInfoComponent(BattleUnit unit) {
		this.unit = unit;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		// The colour is set first so that every number after it uses the text colour.
		elements.addColor(Colors.TEXT);
		elements.addRowCenterImage(Images.attack);
		elements.addSmallPadding();
		elements.addInt(unit.attack);
		
		// Space padding separates the pairs, while small padding sits between each icon and its
		// number.
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.defense);
		elements.addSmallPadding();
		elements.addInt(unit.defense);
		
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.hp);
		elements.addSmallPadding();
		elements.addInt(unit.hp);
		
		elements.addSpacePadding();
		elements.addRowCenterImage(Images.resistance);
		elements.addSmallPadding();
		elements.addInt(unit.resistance);
	}
}
