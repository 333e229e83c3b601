/*
 * Reads a clash reply whose first byte selects its layout. A mobs finish carries gold, player
 * gold, items and the best solo level. A raid finish carries the creator name and items, and a
 * continued battle carries a fresh battle context. Fields outside the chosen layout keep their
 * defaults.
 */
package wte2.battles.clashes;

import wte.server_connection.ResponseData;

import wte2.battles.BattleContextParser;
import wte2.players.items.PlayerItemParser;

public class BattleClashConsequencesParser {
    private static final int MOBS_BATTLE_IS_FINISHED_RESPONSE_TYPE = 1;
    private static final int RAID_BATTLE_IS_FINISHED_RESPONSE_TYPE = 2;
    private static final int BATTLE_IS_CONTINUED_RESPONSE_TYPE = 3;

    public static BattleClashConsequences parse(ResponseData response) {
        BattleClashConsequences result = new BattleClashConsequences();

        byte responseType = response.getByte();
        // Any type other than continued counts as finished, including an unknown type byte, for
        // which nothing more is read.
        result.battleIsFinished = (responseType != BATTLE_IS_CONTINUED_RESPONSE_TYPE);

        if (responseType == MOBS_BATTLE_IS_FINISHED_RESPONSE_TYPE) {
            result.gainedGold = response.getInt();
            result.playerGold = response.getInt();
            result.gainedItems = PlayerItemParser.parseList(response);
            result.maxCompletedSoloLevel = response.getShort();
        } else if (responseType == RAID_BATTLE_IS_FINISHED_RESPONSE_TYPE) {
            result.raidCreatorName = response.getString();
            result.gainedItems = PlayerItemParser.parseList(response);
        } else if (responseType == BATTLE_IS_CONTINUED_RESPONSE_TYPE) {
            result.updatedBattleContext = BattleContextParser.parse(response);
        }

        return result;
    }
}
