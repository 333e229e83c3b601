/*
 * Draws one raid room as a row: its player count over the maximum, a space, then the player names
 * joined by commas, for example "(2/3) A, B".
 */
package wte2.battles.raids;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class RaidRoomComponent extends RDrawableComponent {

	private final RaidRoom room;

	public RaidRoomComponent(RaidRoom room) {
		this.room = room;
	}

	@Override
	public void addElements(
		RElementsList elements,
		RGraphics graphics,
		RDrawingSettings settings
	) {
		var playerNames = room.getPlayerNames();
		elements.addString("(" + playerNames.size() + "/" + room.getPlayersMaxCount() + ")");
		elements.addSpacePadding();
		elements.addString(String.join(", ", playerNames));
	}
}
