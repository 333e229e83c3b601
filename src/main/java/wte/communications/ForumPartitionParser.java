package wte.communications;

import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.server_connection.ResponseData;

public class ForumPartitionParser {
    /**
     * Fields are read in the order of the response. Reordering any read shifts every later field.
     */
    public static ForumPartition parse(ResponseData data) {
        ForumPartition partition = new ForumPartition();

        partition.id = data.getInt();
        partition.header = data.getString();
        partition.themesCount = data.getShort();
        // Only the formatted update date is kept, in the same format as forum themes.
        partition.dateStr = RDateTimeFormatter.format(RDateTimeParser.parse(data), true, false);
        return partition;
    }
}
