/*
 * Bit flags a buff's type can combine; BuffComponent shows one icon per set flag.
 */
package wte2.battles.units.buffs;

public class BattleUnitBuffType {
	public static final int ATTACK = 0b1;
	public static final int DEFENSE = 0b10;
	public static final int HP_REGEN_ON_ATTACK = 0b100;
	public static final int RESISTANCE = 0b1000;
	public static final int HP_POISON = 0b10000;
}
