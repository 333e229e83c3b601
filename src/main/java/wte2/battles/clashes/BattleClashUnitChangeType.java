/*
 * Stat flags for a unit change. The values are distinct powers of two, so one change type can
 * combine several flags.
 */
package wte2.battles.clashes;

public class BattleClashUnitChangeType {
    public static final int ATTACK = 1;
    public static final int DEFENSE = 2;

    public static final int CURRENT_HP = 4;
    public static final int HP_REGEN_ON_ATTACK = 8;
    public static final int MANA = 16;
    public static final int RESISTANCE = 32;
}
