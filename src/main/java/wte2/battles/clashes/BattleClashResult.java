/*
 * A parsed clash: its preparations, its duels, and both merged into one ordered action list.
 */
package wte2.battles.clashes;

import java.util.List;

public class BattleClashResult {
    public List<BattleClashPreparationResult> preparationResults;
    public List<BattleClashDuelResult> duelResults;
    public List<BattleClashResultAction> actions;
}
