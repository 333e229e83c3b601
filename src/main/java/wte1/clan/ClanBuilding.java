/*
 * Holds one clan building. The constructor is private, so parse is the only way to create one,
 * filling the fields straight from a ResponseData.
 */
package wte1.clan;

import wte.common.Consts;
import wte.server_connection.ResponseData;

public class ClanBuilding
{
	public static final short TOTEM_ATTACK_TYPE = 1;
	public static final short TOTEM_DEFENSE_TYPE = 2;
	public static final short TOTEM_HP_TYPE = 3;

	public static final short GOLD_COST_TYPE = 1;
	public static final short CRYSTALS_COST_TYPE = 2;


	public short type;
	public short level;

	public short costType;
	public int nextLevelCost;

	public int currentValue;
	public int nextLevelValue;

	private ClanBuilding() {}

	public String getName()
	{
		// type indexes Consts.clanBuildingsName, so an out-of-range type throws here.
		return Consts.clanBuildingsName[type];
	}
	
	public boolean canBeUpgraded()
	{
		// A negative cost marks the top level; a cost of zero still counts as upgradable.
		return nextLevelCost >= 0;
	}

	public static ClanBuilding parse(ResponseData response)
	{
		ClanBuilding building = new ClanBuilding();

		// Fields are read in fixed order: byte type, unsigned byte level, byte cost type, then
		// three ints; this must match the incoming data.
		building.type = response.getByte();
		// Read unsigned, so levels 0–255 fit in the short.
		building.level = response.getUnsignedByte();

		building.costType = response.getByte();
		building.nextLevelCost = response.getInt();

		building.currentValue = response.getInt();
		building.nextLevelValue = response.getInt();

		return building;
	}
}
