/*
 * One stat change on a unit: which unit, which stats, and by how much.
 */
package wte2.battles.clashes;

public class BattleClashUnitChange {
    public int unitId;
    public int changeType;
    public int changeValue;
}
