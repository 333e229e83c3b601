/*
 * Lists raid rooms page by page and lets the player join one or create one. The first page arrives
 * through set from the state updater, and later pages are fetched by loadPage. Both paths feed
 * parseListResponse, which reads the total count, updates paging and rebuilds the rows. Joining
 * and creating send requests whose answers go back through the state updater, which picks the next
 * screen.
 */
package wte2.battles.raids;

import java.util.List;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.view.RTextForm;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screen.PagesHelper;

import wte2.drawing.Wte2Header;
import wte2.paging.Wte2ScrollableScreenWithPaging;
import wte2.players.Wte2PlayerScreen;

public class Wte2RaidRoomsListScreen extends Wte2ScrollableScreenWithPaging {

	private final Wte2Header header;
	private final RMenu menu;
	private final WteServerConnection serverConnection;
	private final RScreenSwitcher screenSwitcher;
	private final StorageHandler storageHandler;
	private final RLightbox lightbox;
	private final RaidRoomsStateUpdater raidRoomsStateUpdater;

	/**
	 * Rooms of the current page only, in row order, so select's index maps straight onto them.
	 */
	private List<RaidRoom> rooms;

	public Wte2RaidRoomsListScreen(
		RDataScrollerFactory dataScrollerFactory,
		Wte2Header header,
		RMenu menu,
		WteServerConnection serverConnection,
		RScreenSwitcher screenSwitcher,
		StorageHandler storageHandler,
		RLightbox lightbox,
		RaidRoomsStateUpdater raidRoomsStateUpdater
	) {
		super(dataScrollerFactory);

		this.header = header;
		this.menu = menu;
		this.serverConnection = serverConnection;
		this.screenSwitcher = screenSwitcher;
		this.storageHandler = storageHandler;
		this.lightbox = lightbox;
		this.raidRoomsStateUpdater = raidRoomsStateUpdater;
	}

	@Override
	public void set(short setType, Object data) {

		// Must be set before parsing, since the page count is computed from it.
		elementsPerPageCount = storageHandler.getElementsPerPageCount();

		var responseData = (ResponseData) data;
		parseListResponse(responseData, 0);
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
		return header.draw(graphics, drawingSettings, "Список комнат рейдов");
	}

	@Override
	public RBottomButtonsState getBottomButtonsState() {

		var leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
		var rightButtonState = new RBottomButtonState("Назад", () -> {
			screenSwitcher.set(Wte2PlayerScreen.class);
		});

		var buttonsState = new RBottomButtonsState();
		buttonsState.leftButtonState = leftButtonState;
		buttonsState.rightButtonState = rightButtonState;

		return buttonsState;
	}

	@Override
	protected void loadPage(int pageNumber) {

		var requestParams = new RequestParams("2grrl");
		// Offset is page number times page size, for example page 2 with 10 per page asks for
		// items 20 to 29.
		requestParams.add("o", elementsPerPageCount * pageNumber);
		requestParams.add("c", elementsPerPageCount);

		serverConnection.sendRequest(requestParams, data -> {
			// Skips the state-type byte so the data lines up with what set receives after the
			// updater has read that byte.
			data.getByte();
			parseListResponse(data, pageNumber);
		});
	}

	@Override
	protected void select(int index) {

		var room = rooms.get(index);
		// The creator always counts, so a room with only its creator reports 1 of 3 and can be
		// joined; a full room only shows a notice.
		if (room.getCurrentPlayersCount() < room.getPlayersMaxCount()) {

			lightbox.setConfirmation("Присоединиться к комнате?", () -> {
				var requestParams = new RequestParams("2jorr");
				requestParams.add("rid", room.id);
				serverConnection.sendRequest(requestParams, raidRoomsStateUpdater::parseAndSet);
			});

		} else {
			lightbox.setInfo("Комната заполнена");
		}
	}

	private void parseListResponse(ResponseData responseData, int pageNumber) {

		int itemsCount = responseData.getInt();
		// This int is the total number of rooms across all pages, not this page's count; the
		// page's own count follows as a byte inside parseList.
		pagesTotalCount = PagesHelper.getPagesCount(itemsCount, elementsPerPageCount);
		currentPageNumber = pageNumber;

		rooms = RaidRoomParser.parseList(responseData);

		int roomsCount = rooms.size();
		var components = new RaidRoomComponent[roomsCount];

		for (int i = 0; i < roomsCount; i++) {
			var component = new RaidRoomComponent(rooms.get(i));
			components[i] = component;
		}

		super.setComponents(components);
	}

	private void setMainMenu() {

		var menuItems = new RMenuItemsList();
		menuItems.add("Создать комнату", () -> {
			var requestParams = new RequestParams("2crrr");
			// The create request carries no parameters, and its answer goes through the state
			// updater just like a join.
			serverConnection.sendRequest(requestParams, raidRoomsStateUpdater::parseAndSet);
		});
		// Paging items from the base class follow the create item.
		super.addNavigationToMenu(menuItems);

		menu.show(menuItems);
	}
}
