/*
 * Holds one buff's type mask, power and remaining charges, fixed at construction.
 */
package wte1.units.buff;

public class UnitBuff {
    public final int types;
    public final int power;
    public final int charges;

    public UnitBuff(int types, int power, int charges) {
        this.types = types;
        this.power = power;
        this.charges = charges;
    }

    public boolean isActive() {
        // Requires at least one type bit, a nonzero power (negative is allowed) and at least one
        // charge left.
        return types > 0  && power != 0 && charges > 0;
    }
}
