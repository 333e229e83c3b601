/*
 * Shows the player's items one page at a time, loaded from the server by offset and count. The
 * server's replies put the list as the last data, which parseListResponse reads, so auctioning and
 * equipping refresh the current page in the same round trip. Equipping goes through the player
 * screen: select remembers the item, switches there with a unit-selection context, and a later set
 * call with the confirmation type and the unit id sends the equip request. The main menu adds
 * paging navigation, the auction, and item creation when the player has particles.
 */
package wte2.players.items;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RCollections;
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

import wte.common.Colors;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screen.PagesHelper;

import wte2.auction.Wte2AuctionCurrentLotsScreen;
import wte2.drawing.Wte2Header;
import wte2.paging.Wte2ScrollableScreenWithPaging;
import wte2.players.PlayerScreenSetType;
import wte2.players.PlayerScreenUnitSelectionContext;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;
import wte2.players.Wte2PlayerScreen;
import wte2.players.units.PlayerUnit;
import wte2.players.units.PlayerUnitParser;

public class Wte2PlayerItemsScreen extends Wte2ScrollableScreenWithPaging {
	
	/**
	 * Tells the player screen which screen to return to and which set types mean a unit was
	 * confirmed or the choice was cancelled.
	 */
	private static final PlayerScreenUnitSelectionContext UNIT_SELECTION_CONTEXT = new PlayerScreenUnitSelectionContext(Wte2PlayerItemsScreen.class, PlayerItemsListScreenSetType.UNIT_SELECTION_CONFIRMATION, PlayerItemsListScreenSetType.UNIT_SELECTION_CANCELLATION);
	
	/**
	 * Kept between select and the later confirmation call, so equipCurrentItem acts on the item
	 * chosen before the screen switch.
	 */
	private PlayerItem selectedItem;
	private List<PlayerItem> pageItems = new ArrayList<>();
	
	private final RScreenSwitcher screenSwitcher;
	private final WteServerConnection serverConnection;
	private final RMenu menu;
	private final RLightbox lightbox;
	private final Wte2Header header;
	private final PlayerStateRepository playerStateRepository;
	private final StorageHandler storageHandler;
	
	public Wte2PlayerItemsScreen(
			RScreenSwitcher screenSwitcher,
			RDataScrollerFactory dataScrollerFactory,
			WteServerConnection serverConnection,
			RMenu menu,
			RLightbox lightbox,
			Wte2Header header,
			PlayerStateRepository playerStateRepository,
			StorageHandler storageHandler) {
		super(dataScrollerFactory);
		this.screenSwitcher = screenSwitcher;
		this.serverConnection = serverConnection;
		this.menu = menu;
		this.lightbox = lightbox;
		this.header = header;
		this.playerStateRepository = playerStateRepository;
		this.storageHandler = storageHandler;
	}
	
	@Override
	public void set(short setType, Object object) {
		if (setType == PlayerItemsListScreenSetType.SHOWING) {
			// The page size is re-read from storage on each normal open, and loading always starts
			// from the first page.
			elementsPerPageCount = storageHandler.getElementsPerPageCount();
			loadPage(0);
		} else if (setType == PlayerItemsListScreenSetType.UNIT_SELECTION_CONFIRMATION) {
			// The confirmation object is the chosen unit's id; the cancellation type falls through
			// and does nothing.
			int unitId = (int) object;
			equipCurrentItem(unitId);
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Ваши вещи");
	}
	
	@Override
	public RBottomButtonsState getBottomButtonsState() {
		RBottomButtonsState bottomButtonsState = new RBottomButtonsState();
		bottomButtonsState.leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
		bottomButtonsState.rightButtonState = new RBottomButtonState("Назад", () -> screenSwitcher.set(Wte2PlayerScreen.class));
		return bottomButtonsState;
	}
	
	@Override
	public void acceptForm(RTextForm form) {
	}
	
	@Override
	protected void select(int componentIndex) {
		// The index lines up with pageItems because parseListResponse builds one component per
		// item in the same order.
		selectedItem = pageItems.get(componentIndex);
		RMenuItemsList menuItems = new RMenuItemsList();
		menuItems.add("Надеть", () -> screenSwitcher.set(Wte2PlayerScreen.class, PlayerScreenSetType.UNIT_SELECTION, UNIT_SELECTION_CONTEXT));
		menuItems.add("Выставить на аукцион", () -> lightbox.setConfirmation("Выставить вещь на аукцион?", () -> {
			RequestParams requestParams = new RequestParams("2aita");
			requestParams.add("iid", selectedItem.id);
			// Sends the current page's offset and size so the reply holds the refreshed page in
			// place of the lot that was removed.
			requestParams.add("o", currentPageNumber * elementsPerPageCount);
			requestParams.add("c", elementsPerPageCount);
			serverConnection.sendRequest(requestParams, response -> {
				lightbox.setInfo("Вещь выставлена на аукцион");
				parseListResponse(response, currentPageNumber);
			});
		}));
		menu.show(menuItems);
	}
	
	@Override
	protected void loadPage(int pageIndex) {
		RequestParams requestParams = new RequestParams("2gpil");
		// Offset is page index times page size; for example, page 2 with 10 per page requests
		// items 20 to 29.
		requestParams.add("o", elementsPerPageCount * pageIndex);
		requestParams.add("c", elementsPerPageCount);
		serverConnection.sendRequest(requestParams, response -> parseListResponse(response, pageIndex));
	}
	
	private void setMainMenu() {
		PlayerState playerState = playerStateRepository.get();
		RMenuItemsList menuItems = new RMenuItemsList();
		super.addNavigationToMenu(menuItems);
		menuItems.add("Аукцион", () -> screenSwitcher.set(Wte2AuctionCurrentLotsScreen.class));
		// The creation entry is offered only when the player has at least one particle.
		if (playerState.player.particlesOfEast > 0) {
			menuItems.add("Создать вещь Востока", () -> screenSwitcher.set(Wte2ItemOfEastCreationScreen.class));
		}
		menu.show(menuItems);
	}
	
	private void equipCurrentItem(int unitId) {
		RequestParams requestParams = new RequestParams("2eqpi");
		requestParams.add("iid", selectedItem.id);
		requestParams.add("uid", unitId);
		requestParams.add("o", currentPageNumber * elementsPerPageCount);
		requestParams.add("c", elementsPerPageCount);
		serverConnection.sendRequest(requestParams, response -> {
			PlayerState playerState = playerStateRepository.get();
			// The equip reply starts with the updated unit, read first, and then carries the page
			// data read by parseListResponse.
			PlayerUnit playerUnit = PlayerUnitParser.parse(response);
			int playerUnitIndex = RCollections.getIndex(playerState.player.units, u -> u.id == unitId);
			// Replaces the stored unit in PlayerState so other screens see its new equipment.
			playerState.player.units.set(playerUnitIndex, playerUnit);
			parseListResponse(response, currentPageNumber);
		});
	}
	
	private void parseListResponse(ResponseData response, int pageIndex) {
		// The total count comes before the list and sets the number of pages for paging.
		int itemsTotalCount = response.getInt();
		pagesTotalCount = PagesHelper.getPagesCount(itemsTotalCount, elementsPerPageCount);
		pageItems = PlayerItemParser.parseList(response);
		// The page number is updated only once the reply arrives, so offsets sent later come from
		// the last page actually shown.
		currentPageNumber = pageIndex;
		PlayerItemComponent[] components = new PlayerItemComponent[pageItems.size()];
		for (int i = 0; i < pageItems.size(); i++) {
			components[i] = new PlayerItemComponent(pageItems.get(i), Colors.TEXT);
		}
		super.setComponents(components);
	}
	
	@Override
	public boolean tryUpdate() {
		return false;
	}
	
}
