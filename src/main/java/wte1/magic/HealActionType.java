/*
 * Short type codes for heal actions, single-target and mass.
 */
package wte1.magic;

public class HealActionType {
    public static final short SINGLE_TARGET = 1;
    public static final short MASS = 2;
}
