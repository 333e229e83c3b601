/*
 * Battle type codes, compared against the parsed battle type.
 */
package wte2.battles;

public class BattleType {
    public static int SOLO = 1;
    public static int RAID = 2;
}
