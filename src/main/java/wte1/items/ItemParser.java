/*
 * Reads one Item from a server response in a fixed field order. A leading flags byte says whether
 * an int id comes before the fields and whether three upgrade bytes come after them.
 */
package wte1.items;

import regent3000.core.RMath;

import wte.server_connection.ResponseData;

public class ItemParser
{
    private static final int PARSE_TYPE_WITH_ID = 1;
    private static final int PARSE_TYPE_WITH_UPGRADES = 2;

    public static Item parse(ResponseData data)
    {
        Item item = new Item();
        byte parseType = data.getByte();
        // Without the id flag the id stays 0. The reads must follow the sender's layout exactly,
        // because the fields are taken one after another.
        item.id = RMath.has(parseType, PARSE_TYPE_WITH_ID) ? data.getInt() : 0;
        item.typeId = data.getShort();
        item.color = data.getByte();
        item.level = data.getShort();
        item.attack = data.getShort();
        item.defense = data.getShort();
        item.hp = data.getShort();

        if (RMath.has(parseType, PARSE_TYPE_WITH_UPGRADES))
        {
            // Upgrade levels are read unsigned, from 0 to 255. Without the flag they keep their
            // defaults of 0.
            item.attackUpgradeLevel = data.getUnsignedByte();
            item.defenseUpgradeLevel = data.getUnsignedByte();
            item.hpUpgradeLevel = data.getUnsignedByte();
        }
        return item;
    }
}
