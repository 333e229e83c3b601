/*
 * Result of one clash. It records whether the battle finished, and then holds either the rewards
 * of a finished battle or the updated battle context to continue with.
 */
package wte2.battles.clashes;

import java.util.List;

import wte2.battles.BattleContext;
import wte2.players.items.PlayerItem;

public class BattleClashConsequences {
    public boolean battleIsFinished;
    public BattleContext updatedBattleContext;
    public int maxCompletedSoloLevel;
    public int gainedGold;
    public int playerGold;
    public String raidCreatorName;
    public List<PlayerItem> gainedItems;
}
