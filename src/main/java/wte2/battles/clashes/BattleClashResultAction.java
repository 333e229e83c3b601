/*
 * A uniform step built from a preparation or a duel: the main unit and its changes.
 */
package wte2.battles.clashes;

import java.util.List;

public class BattleClashResultAction {
    public List<BattleClashUnitChange> unitChanges;
    public int mainUnitId;
}
