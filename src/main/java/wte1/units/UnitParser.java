/*
 * Decodes one unit from a server response. It reads a 16-bit flag mask first, which decides which
 * optional fields follow in the stream and which get defaults. Every read must keep this exact
 * order, since each field's position depends on the ones before it.
 */
package wte1.units;

import regent3000.core.RMath;
import regent3000.core.RTime;

import wte.common.Consts;
import wte.server_connection.ResponseData;

import wte1.common.CoordinatesParser;
import wte1.items.Item;
import wte1.items.ItemParser;
import wte1.units.buff.UnitBuff;
import wte1.units.debuff.UnitDebuff;

public class UnitParser {
	private static final short USER_OWNER_BIT = 0x1;
	private static final short NEUTRAL_OWNER_BIT = 0x2;
	private static final short CUSTOM_NAME_BIT = 0x4;
	private static final short FULL_HP_BIT = 0x8;
	private static final short BUFF_BIT = 0x10;
	private static final short DEBUFF_BIT = 0x20;
	private static final short CUSTOM_ABILITIES_BIT = 0x40;
	private static final short FULL_MANA_BIT = 0x80;
	private static final short ITEMS_BIT = 0x100;
	private static final short REBORN_REMAINING_DURATION_BIT = 0x200;

	public static Unit parse(ResponseData data) {
		Unit unit = new Unit();
		// Read as unsigned so that flags up to 0x200 survive.
		int bits = data.getUnsignedShort();

		unit.coor = CoordinatesParser.parse(data);
		// 11 = id of the neutral owner
		int ownerId = RMath.has(bits, NEUTRAL_OWNER_BIT) ? Consts.NEUTRAL_ID : data.getInt();
		unit.id = data.getInt();
		unit.ownerId = ownerId;
		unit.typeId = data.getUnsignedByte();
		unit.skillLevel = data.getUnsignedByte();
		unit.lvl = data.getShort();
		// Experience is only sent for the user's own units and is 0 otherwise.
		unit.exp = RMath.has(bits, USER_OWNER_BIT) ? data.getInt() : 0;
		unit.attack = data.getShort();
		unit.defense = data.getShort();
		unit.hp = data.getUnsignedShort();
		// With FULL_HP_BIT set, no second short is read. For example, bits 0x8 with hp 120 gives
		// maxHp 120.
		unit.maxHp = RMath.has(bits, FULL_HP_BIT) ? unit.hp : data.getUnsignedShort();

		UnitType unitType = UnitTypeHelper.get(unit.typeId);
		// Full mana comes from the unit type's mana instead of the stream.
		unit.mana = RMath.has(bits, FULL_MANA_BIT) ? unitType.mana : data.getUnsignedByte();
		if(RMath.has(bits, CUSTOM_ABILITIES_BIT)) unit.customAbilities = data.getMediumInt();
		if(RMath.has(bits, CUSTOM_NAME_BIT)) unit.customName = data.getString();
		unit.buff = RMath.has(bits, BUFF_BIT)
				? new UnitBuff(data.getShort(), data.getShort(), data.getUnsignedByte())
				: null;
		unit.debuff = RMath.has(bits, DEBUFF_BIT)
				? new UnitDebuff(data.getShort(), data.getShort(), data.getUnsignedByte())
				: null;

		if(RMath.has(bits, ITEMS_BIT)) {
			// The item count is a single byte, with each item parsed by ItemParser in turn. With
			// no ITEMS_BIT, the unit gets an empty array rather than null.
			byte itemsCount = data.getByte();
			Item[] items = new Item[itemsCount];
			for(int i = 0; i < itemsCount; i += 1) {
				items[i] = ItemParser.parse(data);
			}
			unit.items = items;
		} else {
			unit.items = new Item[0];
		}

		// The stream gives remaining seconds, which are turned into an absolute time from the
		// current clock. A value of -1 means no reborn time was sent.
		unit.rebornTime = RMath.has(bits, REBORN_REMAINING_DURATION_BIT)
				? RTime.getCurrentSeconds() + data.getMediumInt()
				: -1;

		return unit;
	}
}
