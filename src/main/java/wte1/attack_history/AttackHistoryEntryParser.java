/*
 * Builds an attack-history entry from a response in this order: id, type, new flag, the two sides,
 * then the date, formatted for display.
 */
package wte1.attack_history;

import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.server_connection.ResponseData;

public class AttackHistoryEntryParser
{
	public static AttackHistoryEntry parse(ResponseData data)
	{
		AttackHistoryEntry ret = new AttackHistoryEntry();
		
		ret.id = data.getInt();
		ret.type = data.getByte();
		ret.isNew = data.getBoolean();
		// The type has to be read before the sides, because each side's parser uses it to choose
		// names and icons.
		ret.from = AttackHistoryEntryElementParser.parse(data, ret.type);
		ret.to = AttackHistoryEntryElementParser.parse(data, ret.type);
		ret.dateStr = RDateTimeFormatter.format( RDateTimeParser.parse(data), true, false);
		
		return ret;
	}
}
