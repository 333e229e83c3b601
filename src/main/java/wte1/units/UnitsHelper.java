/*
 * Derives per-unit values such as experience thresholds, resurrection cost, display name and
 * combined abilities, using type data from UnitTypeHelper.
 */
package wte1.units;

import regent3000.core.RMath;
import regent3000.core.RStrings;

import wte.common.GameMath;

public class UnitsHelper {
  /**
   * Level 1 gives 0, level 2 gives floor((0.4+50)*2*1)=100, and level 3 gives
   * floor((0.9+50)*3*2)=305.
   */
  public static int getLevelExp(int toLevel) {
    return RMath.floor((0.1 * toLevel * toLevel + 50) * toLevel * (toLevel - 1));
  }

  public static int getResurrectionCrystalsCost(Unit unit) {
    return 5 * unit.skillLevel + 15;
  }

  public static String getName(Unit unit) {
    UnitType unitType = UnitTypeHelper.get(unit.typeId);
    String nameStr;
    if (RStrings.isNullOrEmpty(unit.customName)) {
      nameStr = unitType.name;
    } else {
      nameStr = unit.customName;
    }

    if (unit.skillLevel > 0) {
      return nameStr + " " + GameMath.toRoman(unit.skillLevel);
    } else {
      return nameStr;
    }
  }

  public static int getFullAbilities(Unit unit) {
    UnitType type = UnitTypeHelper.get(unit.typeId);
    // Type abilities are OR-ed with the unit's own, so a bit set in either one is present.
    return unit.customAbilities | type.abilities;
  }

  public static double getUnitSkillCoef(short skillLevel) {
    return 1 + skillLevel * 0.1;
  }
}
