/*
 * Builds a ClanMember by reading a ResponseData in a fixed order: name, leader and online flags,
 * rights, map level, coordinates, then an int formatted to text. The order must match the incoming
 * data.
 */
package wte1.clan;

import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class ClanMemberParser
{
	public static ClanMember parse(ResponseData response)
	{
		ClanMember player = new ClanMember();

		player.name = response.getString();
		
		player.isLeader = response.getBoolean();
		player.isOnline = response.getBoolean();

		player.rights = response.getUnsignedShort();
		
		player.mapLevel = response.getByte();
		player.castleX = response.getShort();
		player.castleY = response.getShort();

		player.timeStr = PeriodFormatter.format(response.getInt(), true, false);

		return player;
	}
}
