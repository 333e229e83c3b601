/*
 * Immutable description of a unit type. It holds its name, an ability bitmask of UnitAbility
 * flags, full mana, and raw per-level growth for attack, defense and max hp, which
 * UnitStatsProvider scales by skill.
 */
package wte1.units;

public class UnitType {
	public final String name;
	public final int abilities;
	public final int mana;
	public final double attackLevelChange;
	public final double defenseLevelChange;
	public final double maxHpLevelChange;

	public UnitType(String name, int abilities, int mana,
	                double attackLevelChange, double defenseLevelChange, double maxHpLevelChange) {
		this.name = name;
		this.abilities = abilities;
		this.mana = mana;
		this.attackLevelChange = attackLevelChange;
		this.defenseLevelChange = defenseLevelChange;
		this.maxHpLevelChange = maxHpLevelChange;
	}
}
