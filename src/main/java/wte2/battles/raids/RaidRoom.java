/*
 * Holds a raid room's id and three player-name slots. The creator slot is always listed and the
 * other two only when non-empty, and this list gives the player count that is checked against the
 * fixed maximum of three.
 */
package wte2.battles.raids;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RStrings;

public class RaidRoom {

	public int id;
	public String creatorName;
	public String secondPlayerName;
	public String thirdPlayerName;

	public int getCurrentPlayersCount() {
		var playerNames = getPlayerNames();
		return playerNames.size();
	}

	public List<String> getPlayerNames() {
		var players = new ArrayList<String>();
		players.add(creatorName);
		if (!RStrings.isNullOrEmpty(secondPlayerName))
			players.add(secondPlayerName);
		if (!RStrings.isNullOrEmpty(thirdPlayerName))
			players.add(thirdPlayerName);
		return players;
	}

	/**
	 * Clears a matching second or third slot to an empty string, so it drops out of the list; the
	 * creator is never removed.
	 */
	public void removePlayer(String playerName) {
		if (playerName.equals(secondPlayerName))
			secondPlayerName = "";
		else if (playerName.equals(thirdPlayerName))
			thirdPlayerName = "";
	}

	public int getPlayersMaxCount() {
		return 3;
	}
}
