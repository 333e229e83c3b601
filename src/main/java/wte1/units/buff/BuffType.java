/*
 * Buff type flags, each a distinct single bit (2, 4, 32, 128, 256), so several can be OR-ed into
 * one int mask.
 */
package wte1.units.buff;

public class BuffType {
    public static final int ATTACK = 1 << 1;
    public static final int DEFENSE = 1 << 2;
    public static final int EXP_COEF = 1 << 5;
    public static final int RESISTANCE = 1 << 7;
    public static final int CANT_MOVE = 1 << 8;
}
