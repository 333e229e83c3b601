/*
 * Reads one creatable type from a response: an unsigned short type id, then attack, defense and hp
 * as unsigned bytes from 0 to 255.
 */
package wte1.items.of_east;

import wte.server_connection.ResponseData;

public class ItemOfEastTypeParser
{
    public static ItemOfEastType parse(ResponseData data)
    {
        ItemOfEastType iet = new ItemOfEastType();
        iet.itemTypeId = data.getUnsignedShort();
        iet.attack = data.getUnsignedByte();
        iet.defense = data.getUnsignedByte();
        iet.hp = data.getUnsignedByte();
        return iet;
    }
}
