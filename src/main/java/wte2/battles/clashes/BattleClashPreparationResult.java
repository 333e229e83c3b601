/*
 * One preparation step: the acting unit and the unit changes it caused.
 */
package wte2.battles.clashes;

import java.util.List;

public class BattleClashPreparationResult {
    public int actionUnitId;
    public List<BattleClashUnitChange> unitChanges;
}
