/*
 * Decodes a PlayerState from a leading type byte, the player record, and then a battle context or
 * a raid room, depending on that byte.
 */
package wte2.players;

import wte.server_connection.ResponseData;

import wte2.battles.BattleContextParser;
import wte2.battles.raids.RaidRoomParser;

public class PlayerStateParser {

    private static final int BATTLE_RESPONSE_TYPE = 2;
    private static final int RAID_ROOM_RESPONSE_TYPE = 3;

    public static PlayerState parse(final ResponseData data) {
        final PlayerState state = new PlayerState();

        // The type byte comes before the player record, so it is read first but used only after
        // the player has been parsed.
        final byte responseType = data.getByte();

        state.player = PlayerParser.parse(data);

        if (responseType == BATTLE_RESPONSE_TYPE) {
            state.battleContext = BattleContextParser.parse(data);
        }
        else if (responseType == RAID_ROOM_RESPONSE_TYPE) {
            // Skips one byte that comes before the raid room data.
            data.getByte();
            state.raidRoom = RaidRoomParser.parse(data);
        }

        return state;
    }

}
