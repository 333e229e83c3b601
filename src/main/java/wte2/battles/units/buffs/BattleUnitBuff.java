/*
 * One parsed buff: flag-set type, signed power and duration.
 */
package wte2.battles.units.buffs;

public class BattleUnitBuff {
	public int type;
	public int power;
	public int duration;
}
