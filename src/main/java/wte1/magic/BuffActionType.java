/*
 * Short type codes that identify buff actions in a MagicAction.
 */
package wte1.magic;

public class BuffActionType {
    public static final short ATTACK = 1;
    public static final short DEFENSE = 2;
}
