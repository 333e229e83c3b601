/*
 * Builds a Player by reading its fields from a ResponseData stream in one fixed order, then
 * handing the rest of the stream to PlayerUnitParser for the unit list.
 */
package wte2.players;

import wte.server_connection.ResponseData;

import wte2.players.units.PlayerUnitParser;

public class PlayerParser {
    public static Player parse(final ResponseData data) {
        final Player player = new Player();

        // The order of reads must match the response layout; two fields are read as shorts and
        // widened to int.
        player.id = data.getInt();
        player.gold = data.getInt();
        player.particlesOfEast = data.getShort();
        player.unitsAttackUpgradeCost = data.getInt();
        player.unitsDefenseUpgradeCost = data.getInt();
        player.unitsHpUpgradeCost = data.getInt();
        player.maxCompletedSoloLevel = data.getShort();

        player.units = PlayerUnitParser.parseList(data);

        return player;
    }
}
