/*
 * Reads a count-prefixed list of upgrades, each as int id, int unit id, byte type, byte colour and
 * int value. This read order is the wire layout.
 */
package wte2.battles.upgrades;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class BattleUpgradeParser {
	public static List<BattleUpgrade> parse(ResponseData data) {
		int length = data.getByte();
		List<BattleUpgrade> upgrades = new ArrayList<>(length);
		
		for (int i=0; i<length; i++) {
			BattleUpgrade upgrade = new BattleUpgrade();
			upgrade.id = data.getInt();
			upgrade.unitId = data.getInt();
			upgrade.type = data.getByte();
			upgrade.color = data.getByte();
			upgrade.value = data.getInt();
			upgrades.add(upgrade);
		}
		
		return upgrades;
	}
}
