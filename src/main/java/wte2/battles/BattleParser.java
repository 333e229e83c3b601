/*
 * Reads a battle header field by field. The order is type, level, wave, active player id, then
 * name, and it must match the reply's byte layout.
 */
package wte2.battles;

import wte.server_connection.ResponseData;

public class BattleParser {
    public static Battle parse(ResponseData response) {
        Battle result = new Battle();

        result.type = response.getByte();
        result.level = response.getShort();
        result.waveNumber = response.getByte();
        result.activePlayerId = response.getInt();
        result.activePlayerName = response.getString();

        return result;
    }
}
