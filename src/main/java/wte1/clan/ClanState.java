/*
 * Reads the clan treasury gold and crystals, the totem type and a count-prefixed list of buildings
 * from a ResponseData, in that order.
 */
package wte1.clan;

import wte.server_connection.ResponseData;

@SuppressWarnings("WeakerAccess")
public class ClanState
{
    public int treasuryGold;
    public int treasuryCrystals;
    public short totemType;

    public ClanBuilding[] buildings;

    public static ClanState parse(ResponseData response)
    {
        ClanState clanState = new ClanState();

        clanState.treasuryGold = response.getInt();
        clanState.treasuryCrystals = response.getInt();
        clanState.totemType = response.getByte();

        // The count is a signed byte, so at most 127 buildings; a negative count makes the array
        // allocation throw NegativeArraySizeException.
        byte count = response.getByte();
        clanState.buildings = new ClanBuilding[count];

        // Each ClanBuilding.parse consumes its own fields, so the buildings are read back to back.
        for (int i = 0; i < count; ++i)
            clanState.buildings[i] = ClanBuilding.parse(response);

        return clanState;
    }
}
