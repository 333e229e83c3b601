/*
 * Ability flags, each a distinct power of two so that several can be combined in one int bitmask.
 * For example, VAMPIRISM with SPLASH gives 130.
 */
package wte1.units;

public class UnitAbility {
	public static final int NO_DEFENSE_DAMAGE = 1;
	public static final int VAMPIRISM = 2;
	public static final int WIZARD = 4;
	public static final int DEFENSE_HP_RESTORATION = 8;
	public static final int ITEM_DROP = 16;
	public static final int HEAL = 32;
	public static final int CHOOSE_TARGET = 64;
	public static final int SPLASH = 128;
	public static final int DAMAGE_BACK = 256;
	public static final int SCARE = 512;
	public static final int BUFF = 1024;
	public static final int BLOCK_DAMAGE = 2048;
	public static final int COUNTER_ATTACK = 4096;
}
