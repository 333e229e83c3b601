/*
 * Builds a battle context by reading from one response stream in a fixed order: the battle header,
 * then the unit list, then the upgrades, and finally a short luck value.
 */
package wte2.battles;

import wte.server_connection.ResponseData;

import wte2.battles.units.BattleUnitParser;
import wte2.battles.upgrades.BattleUpgradeParser;

public class BattleContextParser {
    public static BattleContext parse(ResponseData response) {
        BattleContext result = new BattleContext();
        result.battle = BattleParser.parse(response);
        result.units = BattleUnitParser.parseList(response);
        result.upgrades = BattleUpgradeParser.parse(response);
        result.currentPlayerLuck = response.getShort();

        return result;
    }
}
