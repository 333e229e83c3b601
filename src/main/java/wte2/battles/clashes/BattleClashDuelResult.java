/*
 * One duel in a clash: the attacker, the defender and the resulting unit changes.
 */
package wte2.battles.clashes;

import java.util.List;

public class BattleClashDuelResult {
    public int attackerId;
    public int defenderId;
    public List<BattleClashUnitChange> unitChanges;
}
