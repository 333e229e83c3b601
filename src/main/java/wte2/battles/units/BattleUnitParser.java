/*
 * Decodes a count-prefixed list of battle units from a server response, reading each unit's fields
 * in a fixed order and then its buff list through BattleUnitBuffParser.
 */
package wte2.battles.units;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

import wte2.battles.units.buffs.BattleUnitBuffParser;

public class BattleUnitParser {
	public static List<BattleUnit> parseList(ResponseData data) {
		int length = data.getByte();
		List<BattleUnit> units = new ArrayList<>(length);

		for (int i=0; i<length; i++)
			units.add(parse(data));
		
		return units;
	}
	
	private static BattleUnit parse(ResponseData data) {
		BattleUnit unit = new BattleUnit();
		
		// Fields are consumed in sequence, so this order is the wire layout; reordering would
		// shift every later read.
		unit.id = data.getInt();
		unit.playerId = data.getInt();
		unit.typeId = data.getByte();
		unit.abilities = data.getInt();
		
		unit.attack = data.getShort();
		unit.defense = data.getShort();
		unit.hp = data.getShort();
		unit.hpRegen = data.getByte();
		
		unit.mana = data.getShort();
		unit.manaRegen = data.getByte();
		
		unit.resistance = data.getShort();

		unit.buffs = BattleUnitBuffParser.parse(data);
		
		return unit;
	}
}
