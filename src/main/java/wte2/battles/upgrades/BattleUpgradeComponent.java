/*
 * Renders one upgrade as a row of elements chosen by its type. Stat upgrades show the stat icon
 * and a coloured plus value. An ability upgrade shows the ability icon, plus its description when
 * full info is on. Luck shows a coloured text line. The colour comes from the upgrade's grade
 * through a static map.
 */
package wte2.battles.upgrades;

import java.util.HashMap;
import java.util.Map;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

import wte2.units.UnitAbilityContextProvider;

public class BattleUpgradeComponent extends RDrawableComponent {
	private static final Map<Integer, RColor> colorIdToValue = buildColorIdToValue();
	private final BattleUpgrade upgrade;
	private final boolean shouldShowFullInfo;
	
	public BattleUpgradeComponent(BattleUpgrade upgrade, boolean shouldShowFullInfo) {
		this.upgrade = upgrade;
		this.shouldShowFullInfo = shouldShowFullInfo;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		// A type outside the listed constants adds no elements.
		if (upgrade.type == BattleUpgradeType.ATTACK)
			addElementsForStatIncrease(elements, Images.attack);
		else if (upgrade.type == BattleUpgradeType.DEFENSE)
			addElementsForStatIncrease(elements, Images.defense);
		else if (upgrade.type == BattleUpgradeType.HP)
			addElementsForStatIncrease(elements, Images.hp);
		else if (upgrade.type == BattleUpgradeType.HP_REGEN)
			addElementsForStatIncrease(elements, Images.hpRegen);
		else if (upgrade.type == BattleUpgradeType.MANA)
			addElementsForStatIncrease(elements, Images.mana);
		else if (upgrade.type == BattleUpgradeType.MANA_REGEN)
			addElementsForStatIncrease(elements, Images.manaRegen);
		else if (upgrade.type == BattleUpgradeType.RESISTANCE)
			addElementsForStatIncrease(elements, Images.resistance);
		else if (upgrade.type == BattleUpgradeType.ABILITY) {
			// For this type, value holds an ability id rather than an amount.
			elements.addRowCenterImage(UnitAbilityContextProvider.getImage(upgrade.value));
			// SelectedBattleUpgradeComponent passes false here, so in that view only the icon
			// appears.
			if (shouldShowFullInfo) {
				elements.addSmallPadding();
				elements.addColor(Colors.TEXT);
				elements.addString(UnitAbilityContextProvider.getDescription(upgrade.value));
			}
		}
		else if (upgrade.type == BattleUpgradeType.LUCK) {
			elements.addColor(getColor());
			elements.addString("+" + upgrade.value + " удача");
		}
	}
	
	@Override
	public String getName() {
		// The upgrade id as text serves as the component name.
		return upgrade.id + "";
	}
	
	private void addElementsForStatIncrease(RElementsList elements, RImage image) {
		elements.addRowCenterImage(image);
		elements.addSmallPadding();
		elements.addColor(getColor());
		elements.addString("+" + upgrade.value);
	}
	
	private RColor getColor() {
		// An unmapped grade falls back to the plain text colour, so grade 5 draws in Colors.TEXT.
		return colorIdToValue.getOrDefault(upgrade.color, Colors.TEXT);
	}
	
	/**
	 * Built once when the class loads and only read afterwards.
	 */
	private static Map<Integer, RColor> buildColorIdToValue() {
		Map<Integer, RColor> map = new HashMap<>();
		map.put(BattleUpgradeColor.GREEN, new RColor(0, 200, 0));
		map.put(BattleUpgradeColor.BLUE, new RColor(0, 0, 200));
		map.put(BattleUpgradeColor.PURPLE, new RColor(150, 0, 170));
		map.put(BattleUpgradeColor.RED, new RColor(200, 0, 0));
		return map;
	}
}
