/*
 * Shows the members of the raid room the player is in as a scrollable list of names and lets them
 * act on it. Any member can open a profile, refresh or leave, and the creator can also exclude
 * others and start the raid. set reads the room from the shared player state, so that state must
 * be filled before switching here. Server answers either edit the local room, open a battle, or go
 * through the shared state updater.
 */
package wte2.battles.raids;

import regent3000.core.RCollections;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollableScreen;
import regent3000.view.RTextForm;

import wte.common.Colors;
import wte.common.GameState;
import wte.communications.CommunicationMenu;
import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screens.UserProfileScreen;

import wte2.auction.Wte2AuctionCurrentLotsScreen;
import wte2.battles.BattleContextParser;
import wte2.battles.Wte2BattleScreen;
import wte2.drawing.Wte2Header;
import wte2.players.PlayerStateRepository;

public class Wte2RaidRoomScreen extends RScrollableScreen {

	private final Wte2Header header;
	private final PlayerStateRepository playerStateRepository;
	private final GameState gameState;
	private final RLightbox lightbox;
	private final WteServerConnection serverConnection;
	private final RScreenSwitcher screenSwitcher;
	private final RMenu menu;
	private final CommunicationMenu communicationMenu;
	private final StorageHandler storageHandler;
	private final RaidRoomsStateUpdater raidRoomsStateUpdater;

	/**
	 * Cached in set. isCreator compares the creator name with the logged-in user name and decides
	 * which buttons and menu items appear.
	 */
	private RaidRoom room;
	private boolean isCreator;

	public Wte2RaidRoomScreen(
		RDataScrollerFactory dataScrollerFactory,
		Wte2Header header,
		PlayerStateRepository playerStateRepository,
		GameState gameState,
		RLightbox lightbox,
		WteServerConnection serverConnection,
		RScreenSwitcher screenSwitcher,
		RMenu menu,
		CommunicationMenu communicationMenu,
		StorageHandler storageHandler,
		RaidRoomsStateUpdater raidRoomsStateUpdater
	) {
		super(dataScrollerFactory);

		this.header = header;
		this.playerStateRepository = playerStateRepository;
		this.gameState = gameState;
		this.lightbox = lightbox;
		this.serverConnection = serverConnection;
		this.screenSwitcher = screenSwitcher;
		this.menu = menu;
		this.communicationMenu = communicationMenu;
		this.storageHandler = storageHandler;
		this.raidRoomsStateUpdater = raidRoomsStateUpdater;
	}

	@Override
	public void set(short setType, Object data) {

		// Requires a room in the player state; the state updater stores it before switching to
		// this screen.
		room = playerStateRepository.get().raidRoom;
		isCreator = room.creatorName.equals(gameState.userName);

		setComponents();
	}

	@Override
	public void acceptForm(RTextForm messageForm) {
	}

	@Override
	public boolean tryUpdate() {
		return false;
	}

	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Комната рейда");
	}

	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings settings) {

		graphics.setColor(Colors.TEXT);

		super.drawBody(graphics, drawingSettings, settings.bodyDrawingY, settings.bodyHeight);
	}

	@Override
	public RBottomButtonsState getBottomButtonsState() {

		var leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
		var buttonsState = new RBottomButtonsState();
		buttonsState.leftButtonState = leftButtonState;

		// Only the creator gets the central start button, and starting asks for confirmation
		// first.
		if (isCreator) {
			var centralButtonState = new RBottomButtonState("Начать", () -> {
				lightbox.setConfirmation("Начать рейд?", this::startRaid);
			});
			buttonsState.centralButtonState = centralButtonState;
		}

		return buttonsState;
	}

	@Override
	protected void select(int index) {

		// Row indices match getPlayerNames order because setComponents builds the rows from the
		// same list, so index 1 is the second name shown; your own row opens nothing.
		var playerName = room.getPlayerNames().get(index);
		if (playerName.equals(gameState.userName))
			return;

		setPlayerMenu(playerName);
	}

	private void setComponents() {

		// One plain string row per name, creator first.
		var playersList = room.getPlayerNames();

		super.setComponents(RCollections.mapToList(
			playersList,
			playerName -> new RStringComponent(playerName)
		));
	}

	private void setMainMenu() {

		var menuItems = new RMenuItemsList();
		menuItems.add("Аукцион", () -> {
			screenSwitcher.set(Wte2AuctionCurrentLotsScreen.class);
		});
		communicationMenu.addToList(menuItems);
		// Refresh asks the server for the current state, so it can leave this screen, for example
		// for the battle screen if the answer names a started battle.
		menuItems.add("Обновить", () -> {
			raidRoomsStateUpdater.update();
		});
		menuItems.add("Покинуть комнату", () -> {
			lightbox.setConfirmation("Покинуть комнату?", this::leaveRoom);
		});

		menu.show(menuItems);
	}

	private void setPlayerMenu(String playerName) {

		// Non-creators skip the menu and go straight to the chosen player's profile.
		if (!isCreator) {
			screenSwitcher.set(UserProfileScreen.class, playerName);
			return;
		}

		var menuItems = new RMenuItemsList();
		menuItems.add("Профиль игрока", () -> {
			screenSwitcher.set(UserProfileScreen.class, playerName);
		});

		if (isCreator) {
			menuItems.add("Исключить", () -> {
				lightbox.setConfirmation(
					"Исключить игрока " + playerName + "?",
					() -> excludePlayer(playerName)
				);
			});
		}

		menu.show(menuItems);
	}

	private void excludePlayer(String playerName) {

		var requestParams = new RequestParams("2eprr");
		requestParams.add("rid", room.id);
		requestParams.encodeAndAdd("pln", playerName);

		// After the server answers, the name is dropped from the local room and the rows are
		// rebuilt without refetching the room, so later names shift up one row.
		serverConnection.sendRequest(requestParams, data -> {
			room.removePlayer(playerName);
			setComponents();
		});
	}

	private void startRaid() {

		var requestParams = new RequestParams("2strb");
		requestParams.add("rid", room.id);

		serverConnection.sendRequest(requestParams, data -> {
			// The room is cleared and the answer is parsed as the battle context before the battle
			// screen opens, which reads it from the player state.
			var playerState = playerStateRepository.get();
			playerState.raidRoom = null;
			playerState.battleContext = BattleContextParser.parse(data);
			screenSwitcher.set(Wte2BattleScreen.class);
		});
	}

	private void leaveRoom() {

		// Sends the paging offset and count along with the room id, so parseAndSet can handle the
		// answer like update's, for example by showing the first page of rooms.
		int pageElementsCount = storageHandler.getElementsPerPageCount();

		var requestParams = new RequestParams("2lerr");
		requestParams.add("rid", room.id);
		requestParams.add("o", 0);
		requestParams.add("c", pageElementsCount);

		serverConnection.sendRequest(requestParams, raidRoomsStateUpdater::parseAndSet);
	}
}
