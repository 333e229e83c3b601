/*
 * Reads one forum theme from a response in a fixed order: id, author name, author type, colour
 * string, type byte, state byte, header, date, then message count. This order must match the
 * sender's layout or every later field is misread.
 */
package wte.communications;

import wte.accounts.AccountRightHelper;
import wte.common.MyColorParser;
import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.server_connection.ResponseData;

public class ForumThemeParser {
    public static ForumTheme parse(ResponseData data) {
        ForumTheme theme = new ForumTheme();

        theme.id = data.getInt();
        theme.authorName = data.getString();
        theme.authorUserType = data.getShort();
        String authorColorStr = data.getString();
        // An empty colour string falls back to the colour for the author's type; otherwise the
        // string is parsed as a colour.
        theme.authorColor = authorColorStr.equals("") ? AccountRightHelper.getColor(theme.authorUserType) : MyColorParser.parse(authorColorStr);
        theme.type = data.getByte();
        theme.state = data.getByte();
        theme.header = data.getString();

        // The date is parsed from the same stream, consuming its fields between the header and the
        // message count.
        theme.dateStr = RDateTimeFormatter.format(RDateTimeParser.parse(data), true, false);

        theme.messagesCount = data.getShort();
        return theme;
    }
}
