/*
 * Shows one paged list of players for the communication data type chosen in set (ignored, banned,
 * moderators or main moderators), and lets the user add a nick to that list or act on a listed
 * player. Behaviour for each type comes from the static dataTypeToSettings table: its labels fill
 * both menus, and its userType and standardToggle pick which request codes get sent. Every change
 * request also carries the current page position, so the server answers with a refreshed page that
 * handleServerResponse parses like a normal list load. parseUsersList moves place to savedNewPlace
 * only once that answer arrives.
 */
package wte1.screens;

import java.util.HashMap;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.common.CommonForms;
import wte.common_actions.BanPlayerAction;
import wte.common_actions.SendMessageAction;
import wte.communications.CommunicationMenu;
import wte.communications.CommunicationsDataType;
import wte.communications.CommunicationsDataTypeHandler;
import wte.communications.Player;
import wte.communications.PlayerHelper;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;

public class CommunicationsScreen extends ScrollablePagesScreen {
	/**
	 * Keyed by data type and filled by initializeSettings; lookups in set need the type to be one
	 * of the four registered there, because later methods read settings' fields directly.
	 */
	private static final HashMap<Short, UserTypeSettings> dataTypeToSettings = new HashMap<>();
	
	private Player[] players;
	private short dataType;
	private UserTypeSettings settings;
	private String actionNick;
	private Player selectedPlayer;
	
	private final BanPlayerAction banPlayerAction;
	private final SendMessageAction sendMessageAction;
	private final ROldMenu playerMenu;
	private final CommunicationMenu communicationMenu;
	private final RScreenSwitcher screenSwitcher;
	
	public CommunicationsScreen(ScreenContext context, BanPlayerAction banPlayerAction,
                                SendMessageAction sendMessageAction, RTextFormFactory textFormFactory,
                                CommunicationMenu communicationMenu, RScreenSwitcher screenSwitcher) {
		super(context);
		
		this.banPlayerAction = banPlayerAction;
		this.sendMessageAction = sendMessageAction;
		playerMenu = menuHandler.createMenu();
		
		// Runs for every new instance; putting the same four keys again replaces the entries with
		// equal values.
		initializeSettings();
		
		this.communicationMenu = communicationMenu;
		this.screenSwitcher = screenSwitcher;
	}

	@Override
	public void set(short setType, Object params) {
		RList listProps = (RList)params;
		
		if (setType == 1) {
			// Index 0 of the property list holds the data type; other set types leave the screen
			// state unchanged.
			dataType = listProps.getShort(0);
			settings = dataTypeToSettings.get(dataType);
			
			// An empty array lets drawBody and select run before the first page arrives.
			players = new Player[0];
			pagesScreenParams.showCount = false;
			super.loadFirstPage();
		}
	}
	
	@Override
	public void handleServerResponse(ResponseData response, String requestType) {
		if (requestType.equals("ban") || requestType.equals("chut") || requestType.equals("gbl") || requestType.equals("gil")
				|| requestType.equals("gutl") || requestType.equals("ipl") || requestType.equals("rfil") || requestType.equals("unb")) {
			// Each of these responses begins with the same total count and player list, including
			// answers to change requests, since those were sent with the page position.
			parseUsersList(response);
		} else if (requestType.equals("sme")) {
			lightbox.setInfo("Успешно сделано");
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		String headerText = CommunicationsDataTypeHandler.getName(dataType);
		return header.draw(graphics, drawingSettings, headerText, false);
	}
	
	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings) {
		if (players.length > 0) {
			// Sets every player's name column to the widest name so the rows line up; skipped for
			// an empty page.
			int namesMaxWidth = PlayerHelper.getNamesMaxWidth(players, graphics);
			for (Player player : players) {
				player.setNameColumnWidth(namesMaxWidth);
			}
		}
		
		super.drawBody(graphics, drawingSettings, screenDrawingSettings);
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (commonForms.is(form, CommonForms.NICK_TYPE)) {
			actionNick = form.getFieldText(0);
			// Data type 4's "Забанить" has no confirmation here. Its nick goes straight to the ban
			// action with the current page position.
			if (dataType == CommunicationsDataType.BANNED) {
				banPlayerAction.execute(actionNick, place, pagesScreenParams.pageElementsCount);
			} else {
				// The label plus '?' becomes the question, e.g. "Добавить в игнор?" for the
				// ignored list; "Выполнить" is used only when the type has no label.
				String text = settings.navigationMenuAdds != null ? settings.navigationMenuAdds : "Выполнить";
				
				String q = text + '?';
				lightbox.setConfirmation(q, () -> {
                    // Moderator types add the nick to their account right with the add flag true;
                    // for the ignored list the nick goes out as an "ipl" request instead.
                    if (settings.standardToggle) {
                        changeUserType(actionNick, settings.userType, true);
                    } else if (dataType == CommunicationsDataType.IGNORED) {
                        sendUserActionRequest("ipl", actionNick);
                    }
                });
			}
		} else if (commonForms.is(form, CommonForms.PERSONAL_MESSAGE_TYPE)) {
			sendMessageAction.execute(form);
		} else if (commonForms.is(form, CommonForms.PAGE_TYPE)) {
			super.acceptForm(form);
		} else {
			// Any form not recognised here belongs to the ban action.
			banPlayerAction.handleForm(form);
		}
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String menuPos) {
		if (menu == navigationMenu) {
			if (menuPos.equals("Перейти к...")) {
				communicationMenu.set();
			} else if (menuPos.equals(settings.navigationMenuAdds)) {
                formsHandler.setForm(commonForms.getForm(CommonForms.NICK_TYPE));
			} else {
				super.handleSelectInMenu(menu, menuPos);
			}
		} else if (menu == playerMenu) {
			// The nick is read now, so the confirmation callback uses the player chosen when the
			// menu opened.
			String nick = selectedPlayer.name;
			if (menuPos.equals("Написать")) {
				RTextForm form = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
				form.setFieldText(0, nick);
				formsHandler.setForm(form);
			} else if (menuPos.equals("Профиль игрока")) {
				screenSwitcher.set(UserProfileScreen.class, nick);
			} else {
				// The remaining entry is the type's userMenuAdds label; e.g. "Снять с должности"
				// on a moderator list sends "chut" with add false, while "Разбанить" and "Убрать
				// из игнора" send "unb" and "rfil".
				String q = menuPos + '?';
				lightbox.setConfirmation(q, () -> {
                    if (settings.standardToggle) {
                        changeUserType(nick, settings.userType, false);
                    } else if (menuPos.equals("Разбанить")) {
                        sendUserActionRequest("unb", nick);
                    } else if (menuPos.equals("Убрать из игнора")) {
                        sendUserActionRequest("rfil", nick);
                    }
                });
			}
		} else {
			banPlayerAction.handleMenu(menu, menuPos);
		}
	}
	
	@Override
	protected void select(int position, String selectedComponentName) {
		selectedPlayer = players[position];
		setMenu(playerMenu);
	}
	
	@Override
	protected void setMenu(ROldMenu menu) {
		if (menu == navigationMenu) {
			RList items = new RList();
			super.addNavigationToMenu(items);
			// Menu order is the base page navigation, then the type's add label, then "Перейти
			// к...".
			if (settings.navigationMenuAdds != null) {
				items.add(settings.navigationMenuAdds);
			}
			items.add("Перейти к...");
			navigationMenu.setMenuList(items);
		} else if (menu == playerMenu) {
			RList items = new RList();
			items.add("Написать");
			items.add("Профиль игрока");
			if (settings.userMenuAdds != null) {
				items.add(settings.userMenuAdds);
			}
			playerMenu.setMenuList(items);
		}
		menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int place, int count) {
		// A non-zero userType marks the moderator lists, which load through "gutl"; the banned and
		// ignored lists use their own codes, and other types send nothing.
		if (settings.userType != 0) {
			getUserTypeList(settings.userType, place);
		} else {
			String action = null;
			if (dataType == CommunicationsDataType.BANNED) {
				action = "gbl";
			} else if (dataType == CommunicationsDataType.IGNORED) {
				action = "gil";
			}
			if (action != null) {
				RequestParams requestParams = new RequestParams(action);
				requestParams.add("pl", place);
				requestParams.add("c", count);
				serverConnection.sendRequest(requestParams);
			}
		}
	}
			
	private void parseUsersList(ResponseData request) {
		totalCount = request.getShort();
		players = PlayerHelper.parseAll(request);
		
		// The position takes effect only once the server has answered, using the value stored when
		// the request went out.
		place = savedNewPlace;
		setComponents(players);
	}
	
	private void getUserTypeList(int userType, int place) {
		this.savedNewPlace = place;
		RequestParams rParams = new RequestParams("gutl");
		rParams.add("ut", userType);
		rParams.add("pl", place);
		rParams.add("c", pagesScreenParams.pageElementsCount);
		serverConnection.sendRequest(rParams);
	}
	
	/**
	 * Sent as "chut" with the encoded nick, the account right and whether to grant or remove it.
	 */
	private void changeUserType(String userName, int userType, boolean add) {
		RequestParams rParams = new RequestParams("chut");
		rParams.encodeAndAdd("tar", userName);
		rParams.add("ut", userType);
		rParams.add("add", add);
		sendRequestWithListProperties(rParams);
	}
	
	private void sendUserActionRequest(String actionName, String nick) {
		RequestParams rParams =  new RequestParams(actionName);
		rParams.encodeAndAdd("tar", nick);
		sendRequestWithListProperties(rParams);
	}
	
	/**
	 * Stores the current place as the position to restore, so after the change the same page comes
	 * back and is shown.
	 */
	private void sendRequestWithListProperties(RequestParams requestParams) {
		savedNewPlace = place;
		requestParams.add("pl", savedNewPlace);
		requestParams.add("c", pagesScreenParams.pageElementsCount);
		serverConnection.sendRequest(requestParams);
	}
	
	private static void initializeSettings() {
		UserTypeSettings ignored = new UserTypeSettings(0, false, "Добавить в игнор", "Убрать из игнора");
		dataTypeToSettings.put(CommunicationsDataType.IGNORED, ignored);
		
		UserTypeSettings moderators = new UserTypeSettings(AccountRight.MODERATOR, true, "Назначить на должность", "Снять с должности");
		dataTypeToSettings.put(CommunicationsDataType.MODERATORS, moderators);
		
		UserTypeSettings banned = new UserTypeSettings(0, false, "Забанить", "Разбанить");
		dataTypeToSettings.put(CommunicationsDataType.BANNED, banned);
		
		UserTypeSettings mainModerators = new UserTypeSettings(AccountRight.MAIN_MODERATOR, true, "Назначить на должность", "Снять с должности");
		dataTypeToSettings.put(CommunicationsDataType.MAIN_MODERATORS, mainModerators);
	}

	/**
	 * Per-type row: userType 0 means the list is not tied to an account right, standardToggle
	 * picks the "chut" path, and the two labels extend the navigation and player menus.
	 */
	private static class UserTypeSettings {
		public final int userType;
		public final boolean standardToggle;
		public final String navigationMenuAdds;
		public final String userMenuAdds;
		
		public UserTypeSettings(int userType, boolean standardToggle, String navigationMenuAdds, String userMenuAdds) {
			this.userType = userType;
			this.standardToggle = standardToggle;
			this.navigationMenuAdds = navigationMenuAdds;
			this.userMenuAdds = userMenuAdds;
		}
	}
}
