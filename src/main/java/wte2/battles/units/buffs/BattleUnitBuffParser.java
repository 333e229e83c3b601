/*
 * Reads a count-prefixed list of buffs, each as a short type, a short power and a byte duration in
 * that order; a count of zero gives an empty list.
 */
package wte2.battles.units.buffs;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class BattleUnitBuffParser {
	public static List<BattleUnitBuff> parse(ResponseData data) {
		int length = data.getByte();
		List<BattleUnitBuff> buffs = new ArrayList<>(length);
		
		for (int i=0; i<length; i++) {
			BattleUnitBuff buff = new BattleUnitBuff();
			
			buff.type = data.getShort();
			buff.power = data.getShort();
			buff.duration = data.getByte();
			
			buffs.add(buff);
		}
		
		return buffs;
	}
}
