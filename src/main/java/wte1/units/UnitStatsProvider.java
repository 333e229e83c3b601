/*
 * Computes a unit's upkeep and its per-level stat growth. The growth is the unit type's raw
 * per-level change scaled by the skill coefficient of the unit's skill level.
 */
package wte1.units;

public class UnitStatsProvider {
	public static int getExpenses(Unit unit) {
		// Integer division: levels 0 to 9 cost 1 and level 25 costs 3.
		return unit.lvl / 10 + 1;
	}

	public static double getAttackLevelChange(Unit unit, UnitType unitType) {
		return getStatLevelChange(unit.skillLevel, unitType.attackLevelChange);
	}

	public static double getDefenseLevelChange(Unit unit, UnitType unitType) {
		return getStatLevelChange(unit.skillLevel, unitType.defenseLevelChange);
	}

	public static double getMaxHpLevelChange(Unit unit, UnitType unitType) {
		return getStatLevelChange(unit.skillLevel, unitType.maxHpLevelChange);
	}

	private static double getStatLevelChange(short skillLevel, double rawStat) {
		return UnitsHelper.getUnitSkillCoef(skillLevel) * rawStat;
	}
}
