/*
 * Builds the full info panel for one battle unit and hands it to the lightbox. The panel lists the
 * type name, paired stat rows, mana, regen rows, one row per buff and one icon per ability the
 * unit has, in that order.
 */
package wte2.battles.units;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RMath;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.lightbox.RLightbox;

import wte.images.Images;

import wte2.battles.units.buffs.BattleUnitBuff;
import wte2.battles.units.buffs.BuffComponent;
import wte2.units.UnitAbility;
import wte2.units.UnitAbilityComponent;
import wte2.units.UnitStatComponent;
import wte2.units.UnitTwoStatsComponent;
import wte2.units.UnitType;
import wte2.units.UnitTypeProvider;

public class BattleUnitInfoLightbox {
	private final RLightbox lightbox;

	public BattleUnitInfoLightbox(RLightbox lightbox) {
		this.lightbox = lightbox;
	}
	
	/**
	 * Each call replaces the lightbox content with a fresh list, and rows appear in the order they
	 * are added. unit.buffs must be non-null, and typeId must resolve to a type.
	 */
	public void show(BattleUnit unit) {
		List<RDrawableComponent> components = new ArrayList<>();
		UnitType type = UnitTypeProvider.get(unit.typeId);
		components.add(new RStringComponent(type.name));
		components.add(new UnitTwoStatsComponent(Images.attack, unit.attack, Images.defense, unit.defense));
		components.add(new UnitTwoStatsComponent(Images.hp, unit.hp, Images.resistance, unit.resistance));
		components.add(new UnitStatComponent("", Images.mana, unit.mana));
		components.add(new UnitTwoStatsComponent(Images.hpRegen, unit.hpRegen, Images.manaRegen, unit.manaRegen));
		
		for (BattleUnitBuff buff: unit.buffs) {
			components.add(new BuffComponent(buff));
		}
		
		// The known ability flags are walked in their fixed order, so icons follow that order
		// rather than the order of the unit's bits.
		for (int ability: UnitAbility.ALL_ABILITIES)
			if (RMath.has(unit.abilities, ability))
				components.add(new UnitAbilityComponent(ability));
		
		lightbox.setInfo(components);
	}
}
