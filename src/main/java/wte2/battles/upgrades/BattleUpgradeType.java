/*
 * Plain upgrade kind ids compared by equality, not bit flags; BattleUpgradeComponent chooses a
 * layout for each.
 */
package wte2.battles.upgrades;

public class BattleUpgradeType {
	public static final int ATTACK = 1;
	public static final int DEFENSE = 2;
	public static final int HP = 3;
	public static final int HP_REGEN = 4;
	public static final int MANA = 5;
	public static final int MANA_REGEN = 6;
	public static final int RESISTANCE = 7;
	public static final int ABILITY = 8;
	public static final int LUCK = 9;
}
