/*
 * Parses a player list from a response and measures the widest name, which Player rows use as
 * their name column width.
 */
package wte.communications;

import regent3000.core.RMath;
import regent3000.drawing.RGraphics;

import wte.accounts.AccountRightHelper;
import wte.common.MyColorParser;
import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class PlayerHelper {
    public static Player[] parseAll(ResponseData data) {
        // The count is one byte read as unsigned, 0 to 255, so a byte of -1 means 255 players.
        int count = data.getByte() & 0xFF;
        Player[] players = new Player[count];
        for (int i = 0; i < count; i++) {
            Player player = new Player();
            player.name = data.getString();
            // Here the user type is read as an unsigned short, while FriendParser reads it as a
            // signed short.
            int userType = data.getUnsignedShort();
            String userColorStr = data.getString();
            // An empty colour string falls back to the colour for the user type.
            player.userColor = userColorStr.equals("") ? AccountRightHelper.getColor(userType) : MyColorParser.parse(userColorStr);
            player.isOnline = data.getBoolean();
            player.timeStr = PeriodFormatter.format(data.getInt(), true, false);
            players[i] = player;
        }
        return players;
    }

    /**
     * Measures each name with the given graphics and returns the largest width found by RMath.max,
     * to be passed to setNameColumnWidth on each player.
     */
    public static int getNamesMaxWidth(Player[] players, RGraphics graphics) {
        int[] widths = new int[players.length];
        for (int i = 0; i < players.length; i++) {
            widths[i] = graphics.getStringWidth(players[i].name);
        }
        return RMath.max(widths);
    }
}
