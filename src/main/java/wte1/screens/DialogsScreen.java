/*
 * Shows the user's dialogs as a paged list, starting from the first page when set is called with
 * type 1. Selecting a dialog opens a menu that switches to the chat screen for that user or, after
 * confirmation, deletes the dialog. The navigation menu can also start a new personal message. The
 * list load, the delete and the message send all get a dialog page back, and parseDialogs handles
 * each of them by restoring the stored position and rebuilding the components.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;

import wte.common.CommonForms;
import wte.communications.CommunicationMenu;
import wte.communications.Dialog;
import wte.communications.DialogParser;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class DialogsScreen extends ScrollablePagesScreen {
	/**
	 * Starts empty so drawing and selection work before the first response.
	 */
	private Dialog[] dialogs = {};
	private Dialog selectedDialog;

	private final ROldMenu dialogMenu = menuHandler.createMenu(new String[] { "Перейти", "Удалить" });
	private final CommunicationMenu communicationMenu;
	
	public DialogsScreen(ScreenContext context, CommunicationMenu communicationMenu) {
	    super(context);
		
		this.communicationMenu = communicationMenu;
	}

	@Override
	public void set(short setType, Object params) {
		if (setType == 1) {
			pagesScreenParams.showCount = false;
			super.loadFirstPage();
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		String headerText = "Список диалогов";
		return header.draw(graphics, drawingSettings, headerText, false);
	}
	
	@Override
	public void handleServerResponse(ResponseData response, String requestType) {
		if (requestType.equals("gdi")) {
			parseDialogs(response);
		} else if (requestType.equals("ddi") || requestType.equals("smgd")) {
			parseDialogs(response);
		}
	}

	@Override
	public void acceptForm(RTextForm form) {
		if (commonForms.is(form, CommonForms.PERSONAL_MESSAGE_TYPE)) {
			RTextForm smgdForm = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
			String nick = smgdForm.getFieldText(0);
			String message = smgdForm.getFieldText(1);

			// Resets the position to 0, so after sending the list reloads from its first page.
			savedNewPlace = 0;
			RequestParams requestParams = new RequestParams("smgd");
			requestParams.encodeAndAdd("tar", nick);
			requestParams.encodeAndAdd("mes", message);
			requestParams.add("pl", savedNewPlace);
			requestParams.add("c", pagesScreenParams.pageElementsCount);
			serverConnection.sendRequest(requestParams);
		} else if (commonForms.is(form, CommonForms.PAGE_TYPE)) {
			super.acceptForm(form);
		}
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String menuPos) {
		if (menu == navigationMenu) {
			if (menuPos.equals("Перейти к...")) {
				communicationMenu.set();
			} else if (menuPos.equals("Написать")) {
				formsHandler.setForm(commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE));
			} else {
				super.handleSelectInMenu(menu, menuPos);
			}
		} else if (menu == dialogMenu) {
			if (menuPos.equals("Перейти")) {
				String userName = selectedDialog.userName;
				// The chat screen gets a two-item list: the number 7 followed by the dialog
				// partner's name, passed with set type 1.
				RList targetsListProps = new RList(2);
				targetsListProps.add(7);
				targetsListProps.add(userName);
				screensHandler.set(ScreenType.CHAT, (short) 1, targetsListProps, true);
			} else if (menuPos.equals("Удалить")) {
				lightbox.setConfirmation("Удалить диалог?", () -> {
                    String userName = selectedDialog.userName;

                    // The current place is kept so the same page returns after the dialog is
                    // removed.
                    savedNewPlace = place;
					RequestParams rParams = new RequestParams("ddi");
					rParams.encodeAndAdd("n", userName);
					rParams.add("pl", savedNewPlace);
					rParams.add("c", pagesScreenParams.pageElementsCount);
					serverConnection.sendRequest(rParams);
                });
			}
		}
	}
	
	@Override
	protected void select(int position, String selectedComponentName) {
		selectedDialog = dialogs[position];
		setMenu(dialogMenu);
	}
	
	@Override
	protected void setMenu(ROldMenu menu) {
		if (menu == navigationMenu) {
			RList items = new RList();
			super.addNavigationToMenu(items);
			items.add("Написать");
			items.add("Перейти к...");
			navigationMenu.setMenuList(items);
		}
		menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int place, int count) {
		RequestParams requestParams = new RequestParams("gdi");
		requestParams.add("pl", place);
		requestParams.add("c", count);
		serverConnection.sendRequest(requestParams);
	}
	
	private void parseDialogs(ResponseData request) {
		// Applies the position stored when the request was sent; the response then has a short
		// total count, a byte element count and that many dialogs in order.
		this.place = savedNewPlace;
		totalCount = request.getShort();
		
		int componentsCount = request.getByte();
		dialogs = new Dialog[componentsCount];
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i] = DialogParser.parse(request);
		}
		setComponents(dialogs);
	}
}
