/*
 * Decides which raid screen to show from a server answer. update asks for the first page of rooms.
 * parseAndSet also serves as the callback for joining, creating and leaving rooms: it reads a
 * leading state-type byte, stores the matching room or battle in the shared player state, then
 * switches screens.
 */
package wte2.battles.raids;

import regent3000.drawing.screens.RScreenSwitcher;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte2.battles.BattleContextParser;
import wte2.battles.Wte2BattleScreen;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;

public class RaidRoomsStateUpdater {

	private static final int STATE_TYPE_ROOMS_LIST = 1;
	private static final int STATE_TYPE_ROOM_INFO = 2;
	private static final int STATE_TYPE_STARTED_BATTLE = 3;

	private final WteServerConnection serverConnection;
	private final PlayerStateRepository playerStateRepository;
	private final RScreenSwitcher screenSwitcher;
	private final StorageHandler storageHandler;

	public RaidRoomsStateUpdater(
		WteServerConnection serverConnection,
		PlayerStateRepository playerStateRepository,
		RScreenSwitcher screenSwitcher,
		StorageHandler storageHandler
	) {
		this.serverConnection = serverConnection;
		this.playerStateRepository = playerStateRepository;
		this.screenSwitcher = screenSwitcher;
		this.storageHandler = storageHandler;
	}

	public void update() {

		int pageElementsCount = storageHandler.getElementsPerPageCount();

		// Offset 0 and one page's worth of items, so a rooms-list answer fills the list screen's
		// first page.
		var requestParams = new RequestParams("2grrs");
		requestParams.add("o", 0);
		requestParams.add("c", pageElementsCount);

		serverConnection.sendRequest(requestParams, this::parseAndSet);
	}

	public void parseAndSet(ResponseData responseData) {

		// Both fields are cleared first so only the state named by this response survives; an
		// unknown type leaves both null and keeps the current screen.
		PlayerState playerState = playerStateRepository.get();
		playerState.battleContext = null;
		playerState.raidRoom = null;

		byte stateType = responseData.getByte();

		if (stateType == STATE_TYPE_ROOMS_LIST) {
			// The response is passed on with the type byte already consumed, so the list screen
			// reads the total room count next.
			screenSwitcher.set(Wte2RaidRoomsListScreen.class, responseData);
		} else if (stateType == STATE_TYPE_ROOM_INFO) {
			// Stored before the switch because the room screen's set reads the room from the
			// player state.
			playerState.raidRoom = RaidRoomParser.parse(responseData);
			screenSwitcher.set(Wte2RaidRoomScreen.class);
		} else if (stateType == STATE_TYPE_STARTED_BATTLE) {
			playerState.battleContext = BattleContextParser.parse(responseData);
			screenSwitcher.set(Wte2BattleScreen.class);
		}
	}
}
