/*
 * Shows a player's profile fetched from the server and lets the viewer act on it. set takes the
 * nick, checks it and sends a "gup" request. parseUserProfile reads the reply in a fixed order
 * into drawable rows for the scrollable base class, along with flags that later shape the header
 * and the menu. Chosen rows and menu items open forms or confirmations, and these send further
 * requests ("cpi", "adtf", "artp", "cup") whose replies handleServerResponse applies or reports.
 * Fields set while sending (savedText, changedComponentIsSignature, selectedComponent, currency)
 * are read again when the reply or confirmation arrives.
 */
package wte1.screens;

import regent3000.core.RDateTime;
import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawabableComponentsHelper;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RLabeledIntComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountDataChecker;
import wte.accounts.AccountRight;
import wte.accounts.AccountRightHelper;
import wte.common.Coder;
import wte.common.CommonForms;
import wte.common.CurrencyHelper;
import wte.common.PeriodFormatter;
import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.common_actions.BanPlayerAction;
import wte.common_actions.SendMessageAction;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.common.CoordinatesParser;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class UserProfileScreen extends OldScrollableScreen {
	/**
	 * Labels of the resources submenu; handleSelectInMenu maps each one to a currency code by
	 * exact string match, so renaming a label here means changing the matching branch there too.
	 */
	private static final String[] resourceNames = { "золото", "Кристаллы", "МВ", "WTE1 частицы Востока", "WTE2 частицы Востока" };
	private final SendMessageAction sendMessageAction;
	private final ROldMenu profileMenu;
	private final ROldMenu resourcesMenu;
	private final RTextForm shortInfoForm;
	private final RTextForm signatureForm;
	private final RTextForm addResourcesForm;
	private final BanPlayerAction banPlayerAction;

	private String playerName = "";
	private int playerUserType = 0;
	private String playerClanName = "";
	/**
	 * Filled, together with mapLevel, only when the viewer has the ADMIN right, because only then
	 * does parseUserProfile read them.
	 */
	private Coordinates castleCoor;
	private int mapLevel;
	/**
	 * Currency code picked in the resources menu; it is read again when the add-resources
	 * confirmation runs.
	 */
	private short currency;
	/**
	 * Text sent in the last "cpi" or password request; the "cpi" reply writes it into the display
	 * and the password confirmation encodes it.
	 */
	private String savedText;
	private boolean changedComponentIsSignature;
	/**
	 * Rows built from the last profile reply; select indexes into this array with the row index,
	 * so it must stay the array given to setComponents.
	 */
	private RDrawableComponent[] components;
	private RDrawableComponent selectedComponent;
	private RTextComponent signature;
	private boolean isFriend;
	private boolean isOnline;

	/**
	 * Both menus are created once here; the items of profileMenu are filled anew by setMenu each
	 * time it opens.
	 */
	public UserProfileScreen(ScreenContext screenContext, SendMessageAction sendMessageAction, BanPlayerAction banPlayerAction, RTextFormFactory textFormFactory) {
		super(screenContext);
		this.sendMessageAction = sendMessageAction;

		profileMenu = menuHandler.createMenu();
		resourcesMenu = menuHandler.createMenu(resourceNames);
		shortInfoForm = textFormFactory.create(25, "");
		signatureForm = textFormFactory.create(150, "Подпись");
		addResourcesForm = textFormFactory.create(new int[] { 6, 100 }, new String[] { "Количество", "Причина" });
		this.banPlayerAction = banPlayerAction;
	}

	@Override
	public void set(short setType, Object object) {
		// The object must be the nick String; setType is not used. An invalid nick shows an info
		// box and sends no request, so the previous profile stays on screen.
		playerName = (String) object;
		if (AccountDataChecker.isIncorrectNick(playerName)) lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов");
		else getUserProfile();
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
		// The online image is added only when the last profile reply set isOnline.
		RElementsList headers = new RElementsList();
		headers.addString("Профиль");
		headers.addSpacePadding();
		headers.addString(playerName);
		if (isOnline) {
			headers.addSpacePadding();
			headers.addRowCenterImage(Images.online);
		}
		return header.draw(g, drawingSettings, headers, false);
	}

	@Override
	public void handleServerResponse(ResponseData response, String requestType) {
		// The first else below binds to the changedComponentIsSignature check and the next one to
		// the "cpi" test. A field change therefore shows on screen only after the server replies,
		// by writing savedText into the signature or into the row stored by select.
		if (requestType.equals("gup")) parseUserProfile(response);
		else if (requestType.equals("cpi")) if (changedComponentIsSignature) signature.setText(savedText);
		else ((RLabeledStringComponent) selectedComponent).value = savedText;
		else if (requestType.equals("adtf")) {
			// Setting this removes "Добавить в друзья" the next time setMenu builds the menu.
			isFriend = true;
			lightbox.setInfo("Успешно сделано");
		} else if (requestType.equals("sme") || requestType.equals("artp") || requestType.equals("cup")) lightbox.setInfo("Успешно сделано");
	}

	@Override
	public void handleClickedBottomButton(short buttonId) {
		// Button 1, labelled "Меню" by getBottomButtonTexts, rebuilds and opens the profile menu.
		if (buttonId == 1) setMenu(profileMenu);
		else super.handleClickedBottomButton(buttonId);
	}

	@Override
	public void acceptForm(RTextForm form) {
		// The label of the short-info form holds the row name set in select, and that name is sent
		// as the field to change.
		if (form == shortInfoForm) changeProfileInfo(form.getLabelText(0), form.getFieldText(0), false);
		else if (form == signatureForm) changeProfileInfo("Подпись", form.getFieldText(0), true);
		else if (commonForms.is(form, CommonForms.PERSONAL_MESSAGE_TYPE)) sendMessageAction.execute(form);
		else if (form == addResourcesForm) {
			// Count and reason are read when the form is accepted, but playerName and currency are
			// read only when the confirmed lambda runs; no request is sent if the user declines.
			final int count = addResourcesForm.getFieldInt(0);
			final String reason = addResourcesForm.getFieldText(1);
			String confirmationData = "Добавить " + count + " " + CurrencyHelper.getName(currency) + " " + playerName + "?";
			lightbox.setConfirmation(confirmationData, () -> {
				RequestParams requestParams = new RequestParams("artp");
				requestParams.encodeAndAdd("n", playerName);
				requestParams.add("c", currency);
				requestParams.add("v", count);
				requestParams.encodeAndAdd("r", reason);
				serverConnection.sendRequest(requestParams);
			});
		} else if (commonForms.is(form, CommonForms.PASSWORD_TYPE)) {
			// The lambda reads savedText when it runs, so it must not change before the user
			// confirms; the password is encoded with Coder.encodePassword before it is sent.
			savedText = form.getFieldText(0);
			String confirmationData = "Изменить пароль " + playerName + " на " + savedText + "?";
			lightbox.setConfirmation(confirmationData, () -> {
				RequestParams requestParams = new RequestParams("cup");
				String encodedPassword = Coder.encodePassword(savedText);
				requestParams.encodeAndAdd("n", playerName);
				requestParams.encodeAndAdd("p", encodedPassword);
				serverConnection.sendRequest(requestParams);
			});
		} else banPlayerAction.handleForm(form);
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String item) {
		if (menu == profileMenu) {
			// Items are matched by exact label, so these strings must match the ones added in
			// setMenu.
			if (item.equals("Обновить")) getUserProfile();
			else if (item.equals("Подарки")) {
				// The gifts screen gets a one-element list holding the nick, just as select does
				// for the gifts row.
				RList list = new RList(1);
				list.add(playerName);
				screensHandler.set(ScreenType.USER_GIFTS, (short) 1, list, true);
			} else if (item.equals("Написать")) {
				RTextForm form = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
				form.setFieldText(0, playerName);
				formsHandler.setForm(form);
			} else if (item.equals("Добавить в друзья")) lightbox.setConfirmation(item + "?", () -> {
				RequestParams requestParams = new RequestParams("adtf");
				requestParams.encodeAndAdd("n", playerName);
				requestParams.add("pl", 0);
				requestParams.add("c", 0);
				serverConnection.sendRequest(requestParams);
			});
			else if (item.equals("Ресурсы")) setMenu(resourcesMenu);
			else if (item.equals("Изменить пароль")) formsHandler.setForm(commonForms.getForm(CommonForms.PASSWORD_TYPE));
			else if (item.equals("Бан") || item.equals("Пред")) {
				// "Пред" sends a warning and "Бан" a ban, both through banPlayerAction.
				boolean isWarning = item.equals("Пред");
				banPlayerAction.execute(playerName, isWarning);
			}
		} else if (menu == resourcesMenu) {
			// Codes 1, 2, 3, 5 and 6 map to the five labels; any other label leaves currency at
			// its last value, yet the form still opens.
			if (item.equals("золото")) currency = 1;
			else if (item.equals("Кристаллы")) currency = 2;
			else if (item.equals("МВ")) currency = 3;
			else if (item.equals("WTE1 частицы Востока")) currency = 5;
			else if (item.equals("WTE2 частицы Востока")) currency = 6;
			formsHandler.setForm(addResourcesForm);
		} else banPlayerAction.handleMenu(menu, item);
	}

	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = super.getBottomButtonTexts();
		texts.left = "Меню";
		return texts;
	}

	@Override
	protected void select(int selectedItemIndex, String selectedItem) {
		// Stored before any branch, from the row index; the index must lie within components.
		selectedComponent = components[selectedItemIndex];
		if (selectedItem.equals("Подарков сделал/получил")) {
			RList list = new RList(1);
			list.add(playerName);
			screensHandler.set(ScreenType.USER_GIFTS, (short) 1, list, true);
		} else if (selectedItem.equals("Клан")) {
			// With an empty clan name, choosing the row does nothing.
			if (!playerClanName.equals("")) {
				RList list = new RList(1);
				list.add(playerClanName);
				screensHandler.set(ScreenType.CLAN_PROFILE, (short) 1, list, true);
			}
		} else if (playerName.equals(gameState.userName)) {
			if (selectedItem.equals("Имя") || selectedItem.equals("Откуда") || selectedItem.equals("Дата рождения")) {
				shortInfoForm.setLabelText(0, selectedItem);
				// This cast holds because parseUserProfile builds these three rows as
				// RLabeledStringComponent.
				shortInfoForm.setFieldText(0, ((RLabeledStringComponent) selectedComponent).value);
				formsHandler.setForm(shortInfoForm);
			} else if (selectedItem.equals("Подпись")) {
				signatureForm.setFieldText(0, signature.getText());
				formsHandler.setForm(signatureForm);
			}
		}
	}

	/**
	 * The reply arrives in handleServerResponse as "gup" and is parsed by parseUserProfile.
	 */
	private void getUserProfile() {
		RequestParams requestParams = new RequestParams("gup");
		requestParams.encodeAndAdd("n", playerName);
		serverConnection.sendRequest(requestParams);
	}

	/**
	 * Values must be read in exactly the order the server writes them; a missing or reordered read
	 * shifts every value after it.
	 */
	private void parseUserProfile(ResponseData response) {
		RList infoList = new RList();

		// Each right from AccountRightHelper.getAll for which RMath.has reports true is listed by
		// name, except right 0, which is never listed.
		playerUserType = response.getUnsignedShort();

		RList rightsList = new RList();
		int[] userRights = AccountRightHelper.getAll();
		for (int i = 0; i < userRights.length; i++) {
			int right = userRights[i];
			if (RMath.has(playerUserType, right))
				if (right != 0) rightsList.add(AccountRightHelper.getName(right));
		}
		// The rights row appears only if at least one right was named.
		if (!rightsList.isEmpty()) infoList.add(new RTextComponent(rightsList.join(", ")));

		// skipped field
		response.getString();
		playerClanName = response.getString();
		infoList.add(new RLabeledStringComponent("Клан", playerClanName));

		byte lockLevel = response.getByte();
		infoList.add(new RLabeledIntComponent("Уровень замка", lockLevel));

		// The reply must carry coordinates and map level exactly when the viewer is an admin;
		// otherwise every following read is misaligned.
		if (gameState.hasUserType(AccountRight.ADMIN)) {
			castleCoor = CoordinatesParser.parse(response);
			mapLevel = response.getByte();
			infoList.add(new RLabeledStringComponent("Замок", castleCoor.toString() + " [" + mapLevel + "]"));
		}

		infoList.add(new RLabeledStringComponent("Имя", response.getString()));
		infoList.add(new RLabeledStringComponent("Дата рождения", response.getString()));
		infoList.add(new RLabeledStringComponent("Откуда", response.getString()));

		RDateTime regDate = RDateTimeParser.parse(response);
		infoList.add(new RLabeledStringComponent("Дата регистрации", RDateTimeFormatter.format(regDate, false, false)));

		// The number is formatted as a period and shown with "назад" after it.
		int lastVisitTime = response.getInt();
		String lastVisitStr = PeriodFormatter.format(lastVisitTime, true, false);
		infoList.add(new RLabeledStringComponent("Последний вход", lastVisitStr + " назад"));

		int chatMessagesCount = response.getUnsignedShort();
		infoList.add(new RLabeledIntComponent("Сообщений в чате", chatMessagesCount));

		int formMessagesCount = response.getUnsignedShort();
		infoList.add(new RLabeledIntComponent("Сообщений на форуме", formMessagesCount));

		short giftsSent = response.getShort();
		short giftsReceived = response.getShort();
		infoList.add(new RLabeledStringComponent("Подарков сделал/получил", giftsSent + "/" + giftsReceived));

		// read to advance the response; the values are not shown
		byte commonAccountsMaxSize = response.getByte();
		// The count is a signed byte, followed by one byte per entry.
		int[] commonAccountNames = new int[commonAccountsMaxSize];
		for (int i = 0; i < commonAccountsMaxSize; i++) {
			byte nick = response.getByte();
			commonAccountNames[i] = nick;
		}

		// A plain caption row goes before the signature text, which is kept in a field so select
		// and the "cpi" reply can reach it.
		infoList.add(new RStringComponent("Подпись"));
		signature = new RTextComponent("Подпись", response.getString(), false);
		infoList.add(signature);

		isFriend = response.getBoolean();
		isOnline = response.getBoolean();

		// The array is kept so select can map row indexes back to components.
		components = RDrawabableComponentsHelper.toArray(infoList);
		setComponents(components);
	}

	/**
	 * The profile menu is rebuilt from the current state each time it opens. For example, a
	 * non-admin viewing their own profile gets only "Подарки" and "Обновить".
	 */
	private void setMenu(ROldMenu menu) {
		if (menu == profileMenu) {
			RList menuItems = new RList();
			if (!playerName.equals(gameState.userName)) menuItems.add("Написать");
			if (!isFriend && !playerName.equals(gameState.userName)) menuItems.add("Добавить в друзья");
			menuItems.add("Подарки");
			menuItems.add("Обновить");
			// "Пред" and "Бан" appear only if the viewer can moderate this user type, is not
			// viewing their own profile, and the player has no BANNED right.
			if (gameState.canModerate(playerUserType) && !playerName.equals(gameState.userName) && !RMath.has(playerUserType, AccountRight.BANNED)) {
				menuItems.add("Пред");
				menuItems.add("Бан");
			}
			if (gameState.hasUserType(AccountRight.ADMIN)) {
				menuItems.add("Ресурсы");
				menuItems.add("Изменить пароль");
			}
			profileMenu.setMenuList(menuItems);
		}
		menuHandler.setMenu(menu);
	}

	/**
	 * The text and its target are stored before sending so the "cpi" reply in handleServerResponse
	 * knows which component to update.
	 */
	private void changeProfileInfo(String label, String text, boolean isSignature) {
		savedText = text;
		changedComponentIsSignature = isSignature;
		RequestParams requestParams = new RequestParams("cpi");
		requestParams.encodeAndAdd("l", label);
		requestParams.encodeAndAdd("t", savedText);
		serverConnection.sendRequest(requestParams);
	}

}
