/*
 * One offered upgrade: target unit, kind, colour grade, and an amount or ability id.
 */
package wte2.battles.upgrades;

public class BattleUpgrade {
	public int id;
	public int unitId;
	public int type;
	public int color;
	public int value;
}
