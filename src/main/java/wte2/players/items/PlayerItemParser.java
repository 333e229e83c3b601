/*
 * Reads items from a server response in a fixed binary layout: a one-byte count followed by that
 * many item records. Both methods read from the same response cursor, so they have to be called
 * exactly when the reader is positioned at the item data.
 */
package wte2.players.items;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class PlayerItemParser {
	
	public static List<PlayerItem> parseList(ResponseData response) {
		// The count is a single byte and is also used as the initial capacity of the list.
		int listLength = response.getByte();
		List<PlayerItem> playerItems = new ArrayList<>(listLength);
		for (int i = 0; i < listLength; i++) {
			playerItems.add(parse(response));
		}
		return playerItems;
	}
	
	public static PlayerItem parse(ResponseData response) {
		PlayerItem playerItem = new PlayerItem();
		// The read order must match the server's layout exactly: int id, byte type, byte colour,
		// then seven shorts with mana before resistance. Any change here shifts every field after
		// it and every item after this one.
		playerItem.id = response.getInt();
		playerItem.type = response.getByte();
		playerItem.color = response.getByte();
		playerItem.level = response.getShort();
		playerItem.attack = response.getShort();
		playerItem.defense = response.getShort();
		playerItem.hp = response.getShort();
		playerItem.hpRegen = response.getShort();
		playerItem.mana = response.getShort();
		playerItem.resistance = response.getShort();
		return playerItem;
	}

}
