/*
 * Colour grade ids for upgrades, mapped to display colours in BattleUpgradeComponent.
 */
package wte2.battles.upgrades;

public class BattleUpgradeColor {
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int PURPLE = 3;
	public static final int RED = 4;
}
