/*
 * Reads a batch of attack results from a server response. Every field is read in sequence with no
 * offsets, so the order of reads must match the response layout exactly. Nested coordinate, item
 * and unit data is handed to their own parsers in place.
 */
package wte1.attack.unit;

import wte.server_connection.ResponseData;

import wte1.common.CoordinatesParser;
import wte1.items.Item;
import wte1.items.ItemParser;
import wte1.units.Unit;
import wte1.units.UnitParser;

public class AttackUnitResultsParser
{
	public static AttackUnitResult[] parse(ResponseData data)
	{
		short size = data.getByte();
		
		AttackUnitResult[] ret = new AttackUnitResult[size];
		for (int i = 0; i < ret.length; i++)
		{
			AttackUnitResult res = new AttackUnitResult();
			
			res.attackerCoor = CoordinatesParser.parse(data);
			res.attackerTypeId = data.getUnsignedByte();
			// Damage is read as a signed short, while crystal counts are unsigned shorts
			// (0..65535).
			res.damageToAttacker = data.getShort();
			res.crystalsFromAttacker = data.getUnsignedShort();
			
			res.defendersCoor = CoordinatesParser.parse(data);
			res.mainDefenderTypeId = data.getUnsignedByte();
			res.damageToDefenders = data.getShort();
			res.crystalsFromDefenders = data.getUnsignedShort();
			
			// The item and unit lists each start with an unsigned byte count, so each holds 0 to
			// 255 entries. A zero count gives an empty array, not null.
			short itemsSize = data.getUnsignedByte();
			res.gotItems = new Item[itemsSize];
			for (int j = 0; j < res.gotItems.length; j++)
				res.gotItems[j] = ItemParser.parse(data);
			
			short unitsSize = data.getUnsignedByte();
			res.unitsToUpdate = new Unit[unitsSize];
			for (int j = 0; j < res.unitsToUpdate.length; j++)
				res.unitsToUpdate[j] = UnitParser.parse(data);
			
			ret[i] = res;
		}
		
		return ret;
	}
}
