/*
 * Shows a paged list of current auction lots and lets the player bid on them. Each page load sends
 * an offset and a count. On reply it refreshes the player's gold, the page total and the lot list,
 * then rebuilds one component per lot. Selecting a lot stores it as the bid target and opens the
 * bet form prefilled with the minimum bid. Accepting the form asks for confirmation, checks the
 * amount locally and sends the bid; the reply's result code decides how the stored lot is updated.
 */
package wte2.auction;

import java.util.List;

import regent3000.core.RNumbers;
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
import regent3000.view.RTextFormFactory;

import wte.common.FormsHandler;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.screen.PagesHelper;

import wte2.auction.history.Wte2AuctionHistoryLotsScreen;
import wte2.drawing.Wte2Header;
import wte2.paging.Wte2ScrollableScreenWithPaging;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;

public class Wte2AuctionCurrentLotsScreen extends Wte2ScrollableScreenWithPaging {
	/**
	 * Result codes from the first byte of the bid reply; any other value is ignored.
	 */
	private static final int OUTDATED_LOT_RESULT_TYPE = 1;
	private static final int NOT_BEATEN_RESULT_TYPE = 2;
	private static final int SUCCESS_RESULT_TYPE = 3;
	
	private final Wte2Header header;
	private final RMenu menu;
	private final RScreenSwitcher screenSwitcher;
	private final WteServerConnection serverConnection;
	private final StorageHandler storageHandler;
	private final RLightbox lightbox;
	private final FormsHandler formsHandler;
	private final PlayerStateRepository playerStateRepository;
	
	private final RTextForm betForm;
	
	/**
	 * Kept in the same order as the shown components, so a selected index maps straight to its
	 * lot.
	 */
	private List<AuctionCurrentLot> pageLots;
	/**
	 * Set by select and read by makeBet and its reply handler.
	 */
	private AuctionCurrentLot selectedLot;

	public Wte2AuctionCurrentLotsScreen(RDataScrollerFactory dataScrollerFactory,
			Wte2Header header,
			RMenu menu,
			RScreenSwitcher screenSwitcher,
			WteServerConnection serverConnection,
			StorageHandler storageHandler,
			RLightbox lightbox,
			FormsHandler formsHandler,
			PlayerStateRepository playerStateRepository,
			RTextFormFactory textFormFactory) {
		super(dataScrollerFactory);
		
		this.header = header;
		this.menu = menu;
		this.screenSwitcher = screenSwitcher;
		this.serverConnection = serverConnection;
		this.storageHandler = storageHandler;
		this.lightbox = lightbox;
		this.formsHandler = formsHandler;
		this.playerStateRepository = playerStateRepository;
		
		this.betForm = textFormFactory.create(10, "Ставка");
	}
	
	@Override
	public void set(short setType, Object data) {
		// The page size is reread from storage each time the screen is set, and the list always
		// restarts at the first page.
		elementsPerPageCount = storageHandler.getElementsPerPageCount();
		
		loadPage(0);
	}
	
	@Override
	public int drawHeader(RGraphics g, RDrawingSettings s) {
		PlayerState playerState = playerStateRepository.get();
		
		return header.drawWithGold(g, s, "Аукцион", playerState);
	}
	
	@Override
	public RBottomButtonsState getBottomButtonsState() {
		RBottomButtonsState state = new RBottomButtonsState();
		
		state.leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
		state.rightButtonState = new RBottomButtonState("Назад", () -> screenSwitcher.goBackInHistory());
		
		return state;
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		// Only this screen's bet form is handled; any other accepted form is ignored.
		if (form == betForm) {
			int newBet = RNumbers.parseInt(betForm.getFieldText(0));
			
			lightbox.setConfirmation("Сделать ставку в " + newBet + " золота?",
					() -> makeBet(newBet));
		}
	}
	
	@Override
	protected void select(int selectedIndex) {
		selectedLot = pageLots.get(selectedIndex);
		
		if (selectedLot.isSeller) {
			lightbox.setInfo("Это ваш лот - вы не можете делать ставку на него");
			
			return;
		}
		
		if (selectedLot.isBuyer) {
			lightbox.setInfo("Текущая ставка - ваша. Вы не можете менять её");
			
			return;
		}
		
		// Prefilling with the minimum bid lets the player accept the smallest valid bet directly.
		betForm.setFieldValue(0, selectedLot.minNewBet);
		formsHandler.setForm(betForm);
	}
	
	@Override
	public boolean tryUpdate() {
		return false;
	}
	
	@Override
	protected void loadPage(int page) {
		RequestParams req = new RequestParams("2gacl");
		// The offset is in elements: with 10 per page, page 2 gives o = 20 and c = 10.
		req.add("o", elementsPerPageCount * page);
		req.add("c", elementsPerPageCount);
		
		serverConnection.sendRequest(req, data -> parseListResponse(data, page));
	}
	
	/**
	 * The menu combines the superclass's paging navigation items with a link to the deal history
	 * screen.
	 */
	private void setMainMenu() {
		RMenuItemsList itemsList = new RMenuItemsList();
		
		super.addNavigationToMenu(itemsList);
		
		itemsList.add("История сделок", () -> screenSwitcher.set(Wte2AuctionHistoryLotsScreen.class));
		
		menu.show(itemsList);
	}
	
	private void parseListResponse(ResponseData data, int newCurrentPageNumber) {
		PlayerState playerState = playerStateRepository.get();
		
		// Reply order: player gold, total lot count, then the lot list; refreshing the gold keeps
		// the header and the bet check current.
		playerState.player.gold = data.getInt();
		
		int pageTotalCount = data.getInt();
		
		pagesTotalCount = PagesHelper.getPagesCount(pageTotalCount, elementsPerPageCount);
		
		pageLots = AuctionCurrentLotParser.parseList(data);
		
		// The page number changes only once that page's data has arrived.
		this.currentPageNumber = newCurrentPageNumber;
		
		AuctionCurrentLotComponent[] components = new AuctionCurrentLotComponent[pageLots.size()];

		for (int i = 0; i < components.length; i++) {
			AuctionCurrentLot lot = pageLots.get(i);
			
			components[i] = new AuctionCurrentLotComponent(lot);
		}
		
		super.setComponents(components);
	}
	
	private void makeBet(int newBet) {
		// Bets below the lot's minimum or above the known gold are rejected without sending a
		// request.
		if (newBet < selectedLot.minNewBet) {
			lightbox.setInfo("Минимальная ставка: " + selectedLot.minNewBet + " золота");
			
			return;
		}
		
		PlayerState playerState = playerStateRepository.get();
		
		if (newBet > playerState.player.gold) {
			lightbox.setInfo("Недостаточно золота");
			
			return;
		}
		
		RequestParams req = new RequestParams("2mbia");
		req.add("lid", selectedLot.id);
		req.add("b", newBet);
		
		serverConnection.sendRequest(req, data -> {
			int resultType = data.getByte();
			
			if (resultType == OUTDATED_LOT_RESULT_TYPE) {
				lightbox.setInfo("Лот уже не актуален");
				
				return;
			}
			
			if (resultType == NOT_BEATEN_RESULT_TYPE) {
				// The server returns the new minimum, which is stored on the lot so the row and
				// the next prefill show it.
				int newMinNewBet = data.getInt();
				
				selectedLot.minNewBet = newMinNewBet;
				
				lightbox.setInfo("Ставка не побита");
				
				return;
			}
			
			if (resultType == SUCCESS_RESULT_TYPE) {
				lightbox.setInfo("Ставка успешно сделана");
				
				// A successful reply carries the lot's new remaining duration; the gold and the
				// lot are then updated locally instead of reloading the page.
				int newRemainingDuration = data.getInt();
				
				playerState.player.gold -= newBet;
				
				selectedLot.currentBet = newBet;
				selectedLot.isBuyer = true;
				selectedLot.remainingDuration = newRemainingDuration;
			}
		});
	}
}
