/*
 * Shows one paged stream of chat messages, chosen by a numeric data type, and handles writing,
 * replying, editing and deleting them. set with type 1 stores the type, plus the partner name for
 * type 7, configures paging and loads the first page through the inherited pager, which calls get
 * to send "gme". Replies to "gme", "sme" and "dme" replace the page through parseMessages. select
 * builds a per-message action menu from the author, the data type and the user's rights. The
 * messageEditing flag ties the "Редактировать" item to the next chatTextForm acceptance, and
 * savedInfo carries the edited text until the server confirms it.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.common.CommonForms;
import wte.common_actions.IgnorePlayerAction;
import wte.common_actions.SendMessageAction;
import wte.communications.ChatDataTypeHandler;
import wte.communications.CommunicationMenu;
import wte.communications.TextMessage;
import wte.communications.TextMessageParser;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ChatScreen extends ScrollablePagesScreen {

	private final SendMessageAction sendMessageAction;
	private final IgnorePlayerAction ignorePlayerAction;

	private final RTextForm chatTextForm;
	private final ROldMenu messageMenu;

	private final CommunicationMenu communicationMenu;
	private final RScreenSwitcher screenSwitcher;

	/**
	 * Holds the current page in component order, so select can index it directly with the chosen
	 * row.
	 */
	private TextMessage[] messages;

	/**
	 * Set by select and used afterwards by menu actions, form handling and the "edme"/"eccm"
	 * responses.
	 */
	private TextMessage selectedMessage;
	/**
	 * Remembers whose name was last put into the reply text, so a repeated reply to the same
	 * author keeps what the user already typed.
	 */
	private String previousSelectedPlayerName = "";
	private String dialogPlayerName;
	/**
	 * Values handled here are 1, 2, 3, 4, 6 and 7; they decide the title, the menu items, the
	 * request parameters and the notification image.
	 */
	private short dataType;

	private boolean messageEditing = false;
	/**
	 * Holds edited text between sending "edme"/"eccm" and the reply that applies it to
	 * selectedMessage.
	 */
	private String savedInfo;

	public ChatScreen(ScreenContext screenContext, SendMessageAction sendMessageAction,
	                  IgnorePlayerAction ignorePlayerAction, RTextFormFactory textFormFactory, CommunicationMenu communicationMenu,
	                  RScreenSwitcher screenSwitcher) {
		super(screenContext);

		this.sendMessageAction = sendMessageAction;
		this.ignorePlayerAction = ignorePlayerAction;

		chatTextForm = textFormFactory.create(400, "Текст");
		messageMenu = menuHandler.createMenu();

		this.communicationMenu = communicationMenu;
		this.screenSwitcher = screenSwitcher;
	}

	@Override
	public void set(short setType, Object additionalData) {
		// For set type 1, additionalData must be an RList with the data type as a short at index
		// 0. For type 7 it must also hold the partner name at index 1.
		RList params = (RList) additionalData;

		if (setType == 1) {
			short newDataType = params.getShort(0);

			// 7 — диалог с игроком
			if (newDataType == 7)
				dialogPlayerName = params.getString(1);
			else
				dialogPlayerName = "";

			// Paging is configured before setNewDataType, because that call loads the first page
			// using these parameters.
			scrollableScreenParams.rowsShift = 2;
			pagesScreenParams.pageElementsCount = storageHandler.getMessagesPerPageCount();
			pagesScreenParams.showCount = false;

			setNewDataType(newDataType);
		}
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
		String title;

		if (dataType != 7)
			title = ChatDataTypeHandler.getName(dataType);
		else
			title = "Диалог с " + dialogPlayerName;

		return header.draw(g, drawingSettings, title, false);
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestName) {
		if (requestName.equals("gme") || requestName.equals("sme")
				|| requestName.equals("dme"))
			parseMessages(responseData);
		else if (requestName.equals("ban") || requestName.equals("ipl")
				|| requestName.equals("wp")) {
			lightbox.setInfo("Успешно сделано");
		} else if (requestName.equals("edme") || requestName.equals("eccm")) {
			// The edit is shown locally only after the server replies, using the text saved when
			// the request was sent.
			selectedMessage.setText(savedInfo);
		} else if (requestName.equals("dame")) {
			// Clearing all messages resets the page locally instead of requesting a new one.
			messages = new TextMessage[0];
			place = 0;
			totalCount = 0;

			setComponents(messages);
			lightbox.setInfo("Успешно сделано");
		}
	}

	@Override
	public void acceptForm(RTextForm form) {
		if (form == chatTextForm) {
			String text = chatTextForm.getFieldText(0);

			// Empty text is ignored, both when editing and when sending.
			if (text.equals(""))
				return;

			if (messageEditing) {
				// Unchanged text closes the menu without a request.
				if (text.equals(selectedMessage.getText())) {
					menuHandler.close();
					return;
				}

				savedInfo = text;

				// Only types 1 and 4 send an edit; for any other type savedInfo is stored and
				// nothing is sent.
				if (dataType == 1) {
					RequestParams requestParams = new RequestParams("edme");
					requestParams.add("mid", selectedMessage.id);
					requestParams.encodeAndAdd("mes", text);

					serverConnection.sendRequest(requestParams);
				} else if (dataType == 4) {
					RequestParams requestParams = new RequestParams("eccm");
					requestParams.add("mid", selectedMessage.id);
					requestParams.encodeAndAdd("t", text);

					serverConnection.sendRequest(requestParams);
				}
			} else {
				savedNewPlace = place;

				// Only type 4 asks for encoded text on a new message.
				boolean encode = (dataType == 4);
				sendMessageAction.execute(
						"Neutral", dataType, place, text, encode, "");
			}
		} else if (commonForms.is(form, CommonForms.PERSONAL_MESSAGE_TYPE)) {
			String receiverName = form.getFieldText(0);
			String messageText = form.getFieldText(1);

			savedNewPlace = place;
			// The dialog partner name is passed on, so it is an empty string outside type 7.
			sendMessageAction.execute(
					receiverName, dataType, place, messageText, false, dialogPlayerName);
		} else if (commonForms.is(form, CommonForms.PAGE_TYPE)) {
			super.acceptForm(form);
		}
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String item) {
		// The flag is cleared before handling any item, so editing mode lasts only until the next
		// menu choice; "Редактировать" turns it back on below.
		boolean messageEditing = this.messageEditing;
		this.messageEditing = false;

		if (item.equals("Написать")) {
			RTextForm chatForm = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);

			if (dataType == 1
					|| dataType == 4) {
				if (messageEditing) //Убираем из поля текст редактировавшегося сообщения
					chatTextForm.setFieldText(0, "");

				formsHandler.setForm(chatTextForm);
			} else if (dataType == 7) {
				chatForm.setFieldText(0, dialogPlayerName);

				formsHandler.setForm(chatForm);
			} else formsHandler.setForm(chatForm);
		} else if (item.equals("Список смайлов"))
			screensHandler.set(ScreenType.SMILES);
		else if (item.equals("Перейти к..."))
			communicationMenu.set();
		else if (item.equals("К странице")
				|| item.equals("Обновить")
				|| item.equals("Пред.")
				|| item.equals("След."))
			super.handleSelectInMenu(menu, item);
		else if (item.equals("К послед. своему"))
			get(-1, pagesScreenParams.pageElementsCount);
		else if (item.equals("Ответить") && (dataType == 1 || dataType == 4)) {
			String authorName = selectedMessage.authorName;
			String fieldText = chatTextForm.getFieldText(0);

			// Replying twice to author "Ann" keeps "Ann, hello" in the field; switching to author
			// "Bob" or replying with an empty field replaces the text with "Bob, ".
			if (fieldText.equals("") || !authorName.equals(previousSelectedPlayerName)) {
				previousSelectedPlayerName = authorName;
				chatTextForm.setFieldText(0, authorName + ", ");
			}

			formsHandler.setForm(chatTextForm);
		} else if (item.equals("Назад") ||
				item.equals("Отмена"))
			setMenu(navigationMenu);
		else if (item.equals("Профиль игрока")) {
			screenSwitcher.set(UserProfileScreen.class, selectedMessage.authorName);
		} else if (item.equals("Удалить все")) {
			lightbox.setConfirmation(
					item + "?", () -> {
						RequestParams requestParams = new RequestParams("dame");
						requestParams.add("ty", dataType);

						serverConnection.sendRequest(requestParams);
					});
		} else if (menu == messageMenu) {
			if (item.equals("Ответить")) {
				RTextForm form = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
				form.setFieldText(0, selectedMessage.authorName);

				formsHandler.setForm(form);
			} else {
				if (item.equals("Добавить в игнор")) {
					lightbox.setConfirmation(item + "?",
							() -> ignorePlayerAction.execute(selectedMessage.authorName));
				} else if (item.equals("Удалить")) {
					lightbox.setConfirmation(item + "?", () -> {
						// The place is read when the player confirms, not when the dialog opens.
						savedNewPlace = place;
						RequestParams requestParams = new RequestParams("dme");
						requestParams.add("mid", selectedMessage.id);
						requestParams.add("pl", place);
						addRequestFixedParams(requestParams);

						serverConnection.sendRequest(requestParams);
					});
				} else if (item.equals("Редактировать")) {
					chatTextForm.setFieldText(0, selectedMessage.getText());

					this.messageEditing = true;

					formsHandler.setForm(chatTextForm);
				}
			}
		}
	}

	@Override
	protected void select(int point, String item) {
		selectedMessage = messages[point];
		RList data = new RList();

		String author = selectedMessage.authorName;
		int authorType = selectedMessage.authorType;

		// Reply and ignore are offered only for other users' messages; type 6 never offers them.
		if (!author.equals(gameState.userName)) {
			if (dataType == 1
					|| dataType == 4)
				data.add("Ответить");
			else if (dataType == 2
					|| dataType == 3
					|| dataType == 7) {
				data.add("Ответить");
				data.add("Добавить в игнор");
			}
		}

		if (dataType == 1
				&& (author.equals(gameState.userName)
				|| gameState.hasUserType(AccountRight.ADMIN)))
			data.add("Редактировать");

		if (dataType == 4 && author.equals(gameState.userName))
			data.add("Редактировать");

		boolean isModerator = gameState.canModerate(authorType);

		// Because && binds tighter than ||, the clan leader right allows deletion only in type 4,
		// while types 2, 3, 6 and 7 always allow it.
		if (author.equals(gameState.userName) || isModerator
				|| dataType == 2
				|| dataType == 3
				|| dataType == 6
				|| dataType == 7
				|| gameState.hasUserType(AccountRight.CLAN_LEADER)
				&& dataType == 4)
			data.add("Удалить");

		// No profile link for the user's own messages or for "Neutral".
		if (!author.equals(gameState.userName) && !author.equals("Neutral"))
			data.add("Профиль игрока");

		messageMenu.setMenuList(data);
		setMenu(messageMenu);
	}

	@Override
	protected void setMenu(ROldMenu menu) {
		// Only the navigation menu is rebuilt here; other menus are shown with the list they
		// already hold.
		if (menu == navigationMenu) {
			RList menuData = new RList();
			super.addNavigationToMenu(menuData);
			menuData.add("Написать");

			if (dataType == 1)
				menuData.add("К послед. своему");

			menuData.add("Перейти к...");

			if (dataType == 2
					|| dataType == 3
					|| dataType == 6)
				menuData.add("Удалить все");

			menuData.add("Список смайлов");

			navigationMenu.setMenuList(menuData);
		}

		menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int start, int count) {
		// The count argument is not sent; the page size comes from pagesScreenParams in
		// addRequestFixedParams, and "К послед. своему" reaches here with start -1.
		RequestParams requestParams = new RequestParams("gme");
		requestParams.add("pl", start);
		addRequestFixedParams(requestParams);

		serverConnection.sendRequest(requestParams);
	}

	private void setNewDataType(short newDataType) {
		dataType = newDataType;

		// The border setting is applied before the first page is requested.
		super.setToBorder(true);
		super.loadFirstPage();
	}

	private void parseMessages(ResponseData responseData) {
		RImage senderImage = Images.messagesNotification;

		if (dataType == 6)
			senderImage = Images.notice;

		// The reply starts with the total count and the place as ints, then a single byte giving
		// how many messages follow on this page.
		totalCount = responseData.getInt();
		place = responseData.getInt();
		messages = new TextMessage[responseData.getByte()];

		for (int i = 0; i < messages.length; i++)
			messages[i] = TextMessageParser.parse(responseData, senderImage);

		setComponents(messages);
	}

	private void addRequestFixedParams(RequestParams requestParams) {
		requestParams.add("rt", dataType);
		requestParams.add("c", pagesScreenParams.pageElementsCount);

		// Type 7 requests also carry the encoded partner name, so delete and fetch stay within the
		// dialog.
		if (dataType == 7)
			requestParams.encodeAndAdd("dun", dialogPlayerName);
	}
}
