/*
 * Integer codes for the unit stats a debuff can affect.
 */
package wte1.units.debuff;

public class DebuffType {
	public static int ATTACK = 1;
	public static int DEFENSE = 2;
}
