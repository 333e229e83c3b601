/*
 * Reads one SmithyUpgrade from a server response in a fixed field order. The caller supplies the
 * stat type and the smithy level, which are not read from the stream.
 */
package wte1.smithy;

import wte.server_connection.ResponseData;

public class SmithyUpgradeParser {
	public static SmithyUpgrade parse(ResponseData data, int type, int smithyLevel) {
		SmithyUpgrade upgrade = new SmithyUpgrade();
		// These four reads must stay in this order and width: a signed byte, an int, and then two
		// unsigned bytes.
		upgrade.level = data.getByte();
		upgrade.nextLevelCost = data.getInt();
		upgrade.value = data.getUnsignedByte();
		upgrade.nextLevelValue = data.getUnsignedByte();
		upgrade.type = type;
		upgrade.smithyLevel = smithyLevel;
		return upgrade;
	}
}
