/*
 * Shows news messages one page at a time and, for admins, lets them post a new item. Set type 1
 * fixes the paging and row parameters and then loads the first page. Each page request goes out as
 * "gne" with a place and a count. A new item goes out as "adne" with its text, the current place
 * and the page size. Both replies are read by parseNews, which rebuilds the row list and then
 * restores the place saved before the request.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.common.CommonForms;
import wte.communications.CommunicationMenu;
import wte.communications.TextMessage;
import wte.communications.TextMessageParser;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;

public class NewsScreen extends ScrollablePagesScreen {
	
	private TextMessage[] messages;
	
	private final RTextForm textForm;
	
	private final CommunicationMenu communicationMenu;
	
	public NewsScreen(ScreenContext context, RTextFormFactory textFormFactory, CommunicationMenu communicationMenu) {
		super(context);
		
		// The form has one field, read as index 0 in acceptForm when the user submits a news text.
		textForm = textFormFactory.create(2000, "Текст");
		this.communicationMenu = communicationMenu;
	}
	
	/**
	 * Left empty because set turns isSelectable off, so rows here are only read and never acted
	 * on.
	 */
	@Override
	protected void select(int selectedComponentIndex, String selectedComponentName) {
		
	}
	
	@Override
	public void set(short setType, Object params) {
		// Only set type 1 sets up the screen. The paging and scrolling params are set before
		// loadFirstPage, so the first request and the rows it produces use them.
		if (setType == 1) {
			scrollableScreenParams.rowsShift = 2;
			scrollableScreenParams.isSelectable = false;
			// This page size is used for "gne" requests and is also sent as "c" with "adne".
			pagesScreenParams.pageElementsCount = storageHandler.getMessagesPerPageCount();
			pagesScreenParams.showCount = false;			
			loadFirstPage();
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Новости", false);
	}
	
	@Override
	public void handleServerResponse(ResponseData responseData, String requestType) {
		// Both replies carry the same page layout, so adding a news item also returns a fresh page
		// to show.
		if (requestType.equals("gne") || requestType.equals("adne"))
			parseNews(responseData);
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (form == textForm) {
			// Saves the place before sending, because parseNews restores it from savedNewPlace
			// once the "adne" reply comes back.
			savedNewPlace = place;
			
			String newsText = textForm.getFieldText(0);
			
			RequestParams request = new RequestParams("adne");
			// The free text goes through encodeAndAdd, while the numeric parameters are added as
			// they are.
			request.encodeAndAdd("t", newsText);
			request.add("pl", place);
			request.add("c", pagesScreenParams.pageElementsCount);
			serverConnection.sendRequest(request);
		} else if (commonForms.is(form, CommonForms.PAGE_TYPE))
			super.acceptForm(form);
	}
	
	@Override
	public void handleSelectInMenu(ROldMenu menu, String buttonName) {
		// Each else binds to the inner if, so clicks in any menu other than navigationMenu are
		// ignored.
		if (menu == navigationMenu)
			if (buttonName.equals("Перейти к..."))
				communicationMenu.set();
			else if (buttonName.equals("Добавить новость"))
				formsHandler.setForm(textForm);
			else
				super.handleSelectInMenu(menu, buttonName);
	}
	
	@Override
	protected void setMenu(ROldMenu menu) {
		if (menu == navigationMenu) {
			RList navigationMenuButtons = new RList();
			
			super.addNavigationToMenu(navigationMenuButtons);
			
			// Only accounts with the ADMIN right get the add button, so only they can reach
			// textForm from this menu.
			if (gameState.hasUserType(AccountRight.ADMIN))
				navigationMenuButtons.add("Добавить новость");
			
			navigationMenuButtons.add("Перейти к...");
			navigationMenu.setMenuList(navigationMenuButtons);
		}
		
		menuHandler.setMenu(menu);
	}
	
	@Override
	protected void get(int place, int count) {
		RequestParams request = new RequestParams("gne");
		request.add("pl", place);
		request.add("c", count);
		serverConnection.sendRequest(request);
	}
	
	private void parseNews(ResponseData responseData) {
		// The reply holds a short total count, then a byte with the number of messages on this
		// page, then those messages in order.
		totalCount = responseData.getShort();
		messages = new TextMessage[responseData.getByte()];
		
		for (int i = 0; i < messages.length; i++)
			messages[i] = TextMessageParser.parse(responseData, Images.newsNotification);
		
		setComponents(messages);
		// Runs after every parsed reply, for "gne" as well as "adne", so place always ends at
		// savedNewPlace.
		place = savedNewPlace;
	}
	
}
