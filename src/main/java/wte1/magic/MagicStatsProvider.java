/*
 * Derives magic power values from the sum of a unit's stable attack and stable defense, scaled by
 * a per-spell factor and passed through RMath.floor.
 */
package wte1.magic;

import regent3000.core.RMath;

import wte1.units.Unit;

public class MagicStatsProvider {
    public static int getBuffPower(Unit unit) {
        return calculateValue(unit, 0.2);
    }

    public static int getSingleTargetHealPower(Unit unit) {
        return calculateValue(unit, 1.);
    }

    public static int getMassHealPower(Unit unit) {
        return calculateValue(unit, 0.4);
    }

    /**
     * With attack 12 and defense 8 the sum 20 scales to 4.0 for buffs, 8.0 for mass heal and 20.0
     * for single-target heal.
     */
    private static int calculateValue(Unit unit, double Kp) {
        return RMath.floor(Kp * (unit.getStableAttack() + unit.getStableDefense()));
    }
}
