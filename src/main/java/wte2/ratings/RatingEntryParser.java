/*
 * Reads a count followed by that many rating rows from a server response. Each row is a name
 * string followed by an int score.
 */
package wte2.ratings;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class RatingEntryParser {

    public static List<RatingEntry> parseList(ResponseData data) {

        // The count comes first in the response, read as a single byte.
        int countInt = data.getByte();

        List<RatingEntry> entries = new ArrayList<>(countInt);

        for (int i = 0; i < countInt; i++) {

            RatingEntry entry = parse(data);

            entries.add(entry);

        }

        return entries;

    }

    /**
     * The name must be read before the score to match the response order, because each read
     * advances the stream.
     */
    private static RatingEntry parse(ResponseData data) {

        RatingEntry entry = new RatingEntry();

        entry.playerName = data.getString();
        entry.value = data.getInt();

        return entry;

    }

}
