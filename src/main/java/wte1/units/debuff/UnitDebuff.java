/*
 * Immutable debuff on a unit; it is active only with some type, nonzero power (negative included)
 * and charges left.
 */
package wte1.units.debuff;

public class UnitDebuff {
	public final int types;
	public final int power;
	public final int charges;
	
	public UnitDebuff(int types, int power, int charges) {
		this.types = types;
		this.power = power;
		this.charges = charges;
	}
	
	public boolean isActive() {
		return types > 0 && power != 0 && charges > 0;
	}
}
