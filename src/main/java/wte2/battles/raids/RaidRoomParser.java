/*
 * Reads raid rooms from a server response in wire order. parseList takes a one-byte count and then
 * calls parse that many times, each reading an int id and then the creator, second and third
 * names.
 */
package wte2.battles.raids;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class RaidRoomParser {

	public static List<RaidRoom> parseList(ResponseData responseData) {

		// The count is a signed byte, so one list holds at most 127 rooms; a negative value makes
		// the ArrayList constructor throw.
		byte itemsCount = responseData.getByte();

		var rooms = new ArrayList<RaidRoom>(itemsCount);

		for (int i = 0; i < itemsCount; i++) {
			var room = parse(responseData);
			rooms.add(room);
		}

		return rooms;
	}

	public static RaidRoom parse(ResponseData responseData) {

		var room = new RaidRoom();
		room.id = responseData.getInt();
		room.creatorName = responseData.getString();
		room.secondPlayerName = responseData.getString();
		room.thirdPlayerName = responseData.getString();
		return room;
	}
}
