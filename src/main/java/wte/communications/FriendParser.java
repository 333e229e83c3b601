/*
 * Reads one friend record: online flag, status byte, name, user type, colour string and period,
 * followed by a short only when the status calls for it.
 */
package wte.communications;

import regent3000.core.RMath;

import wte.accounts.AccountRightHelper;
import wte.common.MyColorParser;
import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class FriendParser {
    public static Friend parse(ResponseData data) {
        Friend friend = new Friend();

        friend.isOnline = data.getBoolean();
        friend.status = data.getByte();
        friend.name = data.getString();
        short userType = data.getShort();
        String userColorStr = data.getString();
        // An empty colour string falls back to the colour for the user type; otherwise the string
        // is parsed.
        friend.userColor = userColorStr.equals("") ? AccountRightHelper.getColor(userType) : MyColorParser.parse(userColorStr);

        int period = data.getInt();
        // The period is turned into text by PeriodFormatter with both flags set to true.
        friend.timeStr = PeriodFormatter.format(period, true, true);

        // The extra short exists only when status bit 8 is set; reading it unconditionally would
        // shift every record after this one.
        if (RMath.has(friend.status, 8)) {
            friend.viceLimits = data.getShort();
        }
        return friend;
    }
}
