/*
 * Prices restoring mana and health of the units standing on the castle cell in the current room,
 * paid in crystals. needToRestore tells whether any unit there is below its type's mana or its own
 * max HP. getCrystalsCost reads the castle units without checking they exist, so it is meant to be
 * called only after needToRestore returned true.
 */
package wte1.map.global_map;

import regent3000.core.RMath;

import wte.common.GameState;

import wte1.units.Unit;
import wte1.units.UnitType;
import wte1.units.UnitTypeHelper;

public class CastleUnitsEnergyRestorationHelper {
	
	public static boolean needToRestore(GameState gs) {
		if (!gs.unitsOnMap.contains(gs.roomId, gs.castleCoor)) {
			return false;
		}
		Unit[] units = gs.unitsOnMap.get(gs.roomId, gs.castleCoor).getAll();
		for (int i = 0; i < units.length; i++) {
			Unit u = units[i];
			UnitType uType = UnitTypeHelper.get(u.typeId);
			if (u.mana < uType.mana || u.hp < u.maxHp) {
				return true;
			}
		}
		return false;
	}
	
	public static int getCrystalsCost(GameState gs) {
		Unit[] units = gs.unitsOnMap.get(gs.roomId, gs.castleCoor).getAll();
		double manaLost = 0.0;
		for (int i = 0; i < units.length; i++) {
			Unit u = units[i];
			UnitType uType = UnitTypeHelper.get(u.typeId);
			double coorManaLost = 0.0;
			int maxHp = u.maxHp;
			if (uType.mana > 0) {
				// Units with mana weigh mana loss and HP loss at half each. Example: type mana 10,
				// mana 5, maxHp 20, hp 10 gives 0.25 + 0.25 = 0.5.
				coorManaLost += (double)(uType.mana - u.mana) * 0.5 / uType.mana;
				coorManaLost += (double)(maxHp - u.hp) * 0.5 / maxHp;
			} else {
				coorManaLost += (double)(maxHp - u.hp) * 1.0 / maxHp;
			}
			// With skill level 0 the coefficient is 10, so the 0.5 above becomes 5.
			coorManaLost *= getSkillLevelCostCoef(u.skillLevel);
			manaLost += coorManaLost;
		}
		// The summed loss is floored, then 1 is added: a total of 5.0 costs 6 crystals.
		return RMath.floor(manaLost) + 1;
	}
	
	private static int getSkillLevelCostCoef(int skillLevel) {
		return 10 + 2 * skillLevel;
	}
	
}
