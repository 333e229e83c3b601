/*
 * Shows a paged list of the player's auction lots, one page at a time. The paging base class calls
 * get with a first index and a page size, which sends a "guad" request. The reply comes back
 * through handleServerResponse and is parsed into the lots array, which becomes the page's
 * components. Selecting a row passes the lot at that index to the entry screen.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.auction.AuctionUserLot;
import wte1.auction.AuctionUserLotParser;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class AuctionUserLotsHistoryScreen extends ScrollablePagesScreen {

	private AuctionUserLot[] lots = new AuctionUserLot[0];

	public AuctionUserLotsHistoryScreen(ScreenContext context) {
		super(context);
	}

	@Override
	public void set(short setType, Object param) {
		// Only set type 1 starts loading. Other set types leave the list as it is.
		if(setType == 1) {
			// The flag is set before loadFirstPage so it is already in place when the first page
			// is requested.
			pagesScreenParams.showCount = false;
			super.loadFirstPage();
		}
	}

	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings ds) {
		return header.draw(graphics, ds,
				"\u0418\u0441\u0442\u043e\u0440\u0438\u044f \u0441\u0434\u0435\u043b\u043e\u043a", false);
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestCommand) {
		// Only "guad" replies are handled here; any other command reaching this screen is ignored.
		if(requestCommand.equals("guad")) {
			parseUserLots(responseData);
		}
	}

	@Override
	protected void select(int index, String text) {
		RList parameters = new RList(1);
		// The index is valid for lots because setComponents received this same array in the same
		// order.
		parameters.add(lots[index]);
		// open the selected deal's screen
		screensHandler.set(ScreenType.AUCTION_USER_LOTS_HISTORY_ENTRY, (short)1, parameters, true);
	}

	@Override
	protected void setMenu(ROldMenu menu) {
		if(menu == navigationMenu) {
			RList menuList = new RList();
			super.addNavigationToMenu(menuList);
			navigationMenu.setMenuList(menuList);
		}
		menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int firstIndex, int itemsOnPageCount) {
		RequestParams requestParams = new RequestParams("guad");
		requestParams.add("pl", firstIndex);
		requestParams.add("c", itemsOnPageCount);
		serverConnection.sendRequest(requestParams);
	}

	/**
	 * The reply holds an unsigned short total count, a byte lot count, then that many lots read
	 * back to back, so the reads must stay in this order. For example, total 37 and count 10 gives
	 * ten lots on a page out of 37. Each reply replaces the whole array. place is set from
	 * savedNewPlace only after the new lots exist.
	 */
	private void parseUserLots(ResponseData responseData) {
		totalCount = responseData.getUnsignedShort();
		lots = new AuctionUserLot[responseData.getByte()];
		for(int i = 0; i < lots.length; ++i) {
			lots[i] = AuctionUserLotParser.parse(responseData);
		}
		place = savedNewPlace;
		setComponents(lots);
	}
}
