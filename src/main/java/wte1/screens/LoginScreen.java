/*
 * Runs the entry screen where a player either logs in or registers, then hands off to a map
 * screen. Three button menus (login, registration, "already have an account") are built once, and
 * changeInternalScreenType makes one of them current; it is drawn above a fixed bottom menu.
 * Keyboard and touch input move listMenusPointer between these two drawn menus, and select() sends
 * the pointed row to a handler chosen by its label. Field rows open text forms whose results
 * return through acceptForm, which keeps the plain password in realPassword and shows asterisks.
 * set() must run first, because currentButtonsMenu stays null until changeInternalScreenType
 * assigns it.
 */
package wte1.screens;

import regent3000.RApplication;
import regent3000.core.RList;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.list_menu.RButtonsListMenu;
import regent3000.drawing.list_menu.RListMenuBase;
import regent3000.drawing.list_menu.RStringsListMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;
import regent3000.view.RTouchEvent;

import wte.accounts.AccountDataChecker;
import wte.application.ApplicationState;
import wte.common.Coder;
import wte.common.Colors;
import wte.common.CommonForms;
import wte.common.Consts;
import wte.common.CurrentVersion;
import wte.common.GameMath;
import wte.common_actions.LoginAction;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.storage.StorageData;

import wte1.common.Coordinates;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.screen.Wte1Screen;

public class LoginScreen extends Wte1Screen
{
	// Private Fields
		private static final short LOGIN_INTERNAL_SCREEN_TYPE = 1;
		/**
		 * Together with LOGIN_INTERNAL_SCREEN_TYPE, these values pick both the current button menu
		 * in changeInternalScreenType and the header text in drawHeader.
		 */
		private static final short REGISTRATION_INTERNAL_SCREEN_TYPE = 2;
		private static final short HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE = 3;

		/**
		 * Compared against a row's label in handleCurrentButtonsMenu; button rows have an empty
		 * label, so their value "Выход" is what matches.
		 */
		private static final String EXIT_STR = "Выход";
		
		private final RApplication application;
		private final ApplicationState applicationState;
		private final LoginAction loginAction;
		/**
		 * Rows are (label, value) pairs: input rows carry a label and start with an empty value,
		 * while button rows carry an empty label and keep their text in the value.
		 * handleCurrentButtonsMenu depends on this split.
		 */
		private final RButtonsListMenu loginButtonsMenu, registrationButtonsMenu, haveAccountButtonsMenu;
		private final RStringsListMenu bottomMenu;
		private final RTextForm emailForm;

		private StorageData storageData;
		/**
		 * Holds the plain password; the menus only ever show asterisks, so login and registration
		 * read the password from here.
		 */
		private String realPassword = "";

		/**
		 * Stays 0 until the first changeInternalScreenType call; a RECONNECT set reuses whatever
		 * value it holds.
		 */
		private short internalScreenType;

		/**
		 * Index into getDrawnListMenus(): 0 is the current button menu and 1 is the bottom menu.
		 */
		private int listMenusPointer = 0;

		private RButtonsListMenu currentButtonsMenu;
	//
	
	// Public Methods	
		public LoginScreen(
			ScreenContext screenContext, 
			ApplicationState applicationState, 
			RApplication application, 
			LoginAction loginAction,
			RTextFormFactory textFormFactory,
			RLayerFactory layerFactory
		) 
		{
			super(screenContext);
			
			this.applicationState = applicationState;
			this.application = application;
			this.loginAction = loginAction;

			// All three menus use the same "Ник" and "Пароль" labels, so getValue("Ник") works
			// whichever menu is current.
			this.loginButtonsMenu = createButtonsMenu(layerFactory);
			this.loginButtonsMenu.addElement("Ник", "");
			this.loginButtonsMenu.addElement("Пароль", "");
			this.loginButtonsMenu.addElement("", "Войти");
			this.loginButtonsMenu.addElement("", "Настройки");
			this.loginButtonsMenu.addElement("", "Выход");
			
			this.registrationButtonsMenu = createButtonsMenu(layerFactory);
			this.registrationButtonsMenu.addElement("Ник", "");
			this.registrationButtonsMenu.addElement("Пароль", "");
			this.registrationButtonsMenu.addElement("Email", "");
			this.registrationButtonsMenu.addElement("", "Зарегистрировать");
			this.registrationButtonsMenu.addElement("", "Уже есть аккаунт");
			this.registrationButtonsMenu.addElement("", "Выход");
			
			this.haveAccountButtonsMenu = createButtonsMenu(layerFactory);
			this.haveAccountButtonsMenu.addElement("Ник", "");
			this.haveAccountButtonsMenu.addElement("Пароль", "");
			this.haveAccountButtonsMenu.addElement("", "Войти");
			this.haveAccountButtonsMenu.addElement("", "Назад");
			
			this.bottomMenu = new RStringsListMenu(
					new String[] { "Версия 96", "www.gamesite.example", "vk.com/examplegroup" },
					Colors.TEXT, Colors.SELECTED_ROW );

			// Email has its own form here, while nick and password use the shared forms from
			// commonForms.
			this.emailForm = textFormFactory.create(30, "Email");
		}
		
		// Override Wte1Screen	
			@Override
			public void set(short setType, Object initialData) 
			{	
				// Clears the per-session map collections in gameState before a new login or
				// registration fills them again.
				this.gameState.notifications = 0;
				this.gameState.unitsOnMap.clear();
				this.gameState.landscapeOnMap.clear();
				this.gameState.loadedCoorsOnMap.clear();
				this.gameState.objectsOnMap.clear();
				this.gameState.userMines.clear();
				this.gameState.playersOnMap.clear();
				
				// Storage is reread on every set so the saved nick, password and device id are
				// current.
				this.storageData = storageHandler.get();
					  
				// Set type 2 keeps the current internal screen and repeats its action as an
				// automatic attempt. It uses the nick still in the menu and realPassword.
				if ( setType == ScreenSetType.RECONNECT )
				{
					changeInternalScreenType(this.internalScreenType);

					if ( this.internalScreenType == LOGIN_INTERNAL_SCREEN_TYPE ||
						 this.internalScreenType == HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE)
					{
						this.login(true);
					}
					else if ( this.internalScreenType == REGISTRATION_INTERNAL_SCREEN_TYPE )
					{
						this.registerUser(true);
					}
				}
				else if ( setType == ScreenSetType.SHOW )
				{
					if ( storageData.deviceId.equals("") )
					{
						// The id is generated once and saved at once, so later logins and
						// registration hashes keep using the same id.
						storageData.deviceId = generateDeviceId();
						storageHandler.save();
					}
					
					// An empty stored nick sends the user to registration; otherwise the login
					// menu is filled with the saved nick and a masked password.
					if ( storageData.userName.equals("") ) 
					{
						this.changeInternalScreenType(REGISTRATION_INTERNAL_SCREEN_TYPE);
					}
					else
					{ 
						this.changeInternalScreenType(LOGIN_INTERNAL_SCREEN_TYPE);

						// currentButtonsMenu was just switched to the login menu, so these values
						// go into its "Ник" and "Пароль" rows.
						this.currentButtonsMenu.setValue("Ник", storageData.userName);
						
						realPassword = storageData.userPassword;
						String hiddenPassword = this.formHiddenValue(realPassword);
						this.currentButtonsMenu.setValue("Пароль", hiddenPassword);
					}
				}
			}
			
			@Override
			public void handleServerResponse(ResponseData response, String requestType) 
			{
				// "r" is the name registerUser gives its request. Any other request type is ignored.
				if ( requestType.equals("l") )
				{
					parseLoginAnswer(response);
				}
				else if ( requestType.equals("r") )
				{
					parseRegistrationAnswer(response);
				}
			}
			
			@Override
			public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) 
			{
				String headerText = "";

				// An unknown type matches no case and leaves the header text empty.
				switch(internalScreenType)
				{
					case LOGIN_INTERNAL_SCREEN_TYPE:
						headerText = "Вход в игру";
						break;
					case REGISTRATION_INTERNAL_SCREEN_TYPE:
						headerText = "Регистрация";
						break;
					case HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE:
						headerText = "Вход в игру";
						break;
				}

				return header.draw(graphics, drawingSettings, headerText,false);	
			}
			
			@Override
			public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings) 
			{	 
				this.currentButtonsMenu.draw(graphics, drawingSettings, screenDrawingSettings.bodyDrawingY);

				// Anchors the bottom menu to the bottom of the body; for example, bodyDrawingY 40,
				// bodyHeight 600 and a menu height of 90 give 550.
				int bannerDrawingY = 	
					screenDrawingSettings.bodyDrawingY + screenDrawingSettings.bodyHeight - 
					this.bottomMenu.getDrawHeight(drawingSettings);
				
				bottomMenu.draw(graphics, drawingSettings, bannerDrawingY);
			}  
						
			@Override
			public void handleKeyboardEvent(RKeyboardEvent keyboardEvent)
			{
				// 4 - down, 2 - up, 0 - fire
				switch (keyboardEvent.key) 
				{
					case RKey.DOWN:
						
						this.changePointer(1);
						
						break;
					case RKey.UP:
						
						this.changePointer(-1);
						
						break;
					case RKey.FIRE:
						
						this.select();
						
						break;
				}
			}
   			
			@Override
			public void acceptForm(RTextForm form)
			{
				// Only field 0 is read; every form opened by setForm uses a single field.
				String newFieldValue = form.getFieldText(0);

				// For the password form, the typed text goes into realPassword and the row shows
				// one asterisk per character, so "secret1" is shown as "*******".
				boolean isPassword = commonForms.is(form, CommonForms.PASSWORD_TYPE);
				if ( isPassword ) 
				{
					realPassword = newFieldValue;
					newFieldValue = this.formHiddenValue(realPassword);
				}
							
				// Writes to the row under the pointer, which is the row that opened the form in
				// handleCurrentButtonsMenu.
				this.currentButtonsMenu.setCurrentValue(newFieldValue);
			}
			
			@Override
			public void handleTouchEvent(RTouchEvent touchEvent)
			{
				RListMenuBase[] drawnListMenus = this.getDrawnListMenus();

				// Menus are tried in drawn order, and the first one that claims the touch wins.
				// The pointer is taken off the previous menu so only one menu stays highlighted,
				// and select() then acts on the touched row.
				for ( int i = 0; i < drawnListMenus.length; i++ ) 
				{
					RListMenuBase touchedListMenu = drawnListMenus[i];
					
					boolean isMenuTouched = touchedListMenu.touchHandler(touchEvent);
					
					if ( isMenuTouched ) 
					{
						if ( i != listMenusPointer ) 
						{
							drawnListMenus[listMenusPointer].removePointer();
							listMenusPointer = i;
						}
							
						this.select();
							
						break;
					}
				}
			}
			
			@Override
			public ROldBottomButtonTexts getBottomButtonTexts()
			{ return new ROldBottomButtonTexts(); }
					
			@Override
			public RBottomButtonsState getBottomButtonsState()
			{ return null; }
		//
		
	//	
	
	// Private Methods
		private void changePointer(int direction) 
		{
			RListMenuBase[] drawnListMenus = this.getDrawnListMenus();
			// The menu first tries to move its own pointer; false means the pointer is already at
			// that menu's edge, so it moves on to the next drawn menu.
			boolean success = drawnListMenus[listMenusPointer].changePointer(direction);

			if ( success ) { return; }
			else
			{
				drawnListMenus[listMenusPointer].removePointer();
				// Adding length-1 instead of subtracting 1 keeps the value non-negative before the
				// modulo. With two menus, index 0 moving up gives (0+1)%2 = 1, and index 1 moving
				// down gives (1+1)%2 = 0.
				listMenusPointer += 
					((direction > 0) ? 1 : drawnListMenus.length-1);
				listMenusPointer %= drawnListMenus.length;
				
				drawnListMenus[listMenusPointer].setPointer(direction > 0);
			}
		}

		private void select() 
		{
			RListMenuBase[] drawnListMenus = this.getDrawnListMenus();
			
			RListMenuBase listMenu = drawnListMenus[listMenusPointer];
			// Uses an identity comparison, so whichever button menu is current is handled as the
			// button menu.
			if ( listMenu == this.currentButtonsMenu ) 
			{
				this.handleCurrentButtonsMenu();
			}
			else if (listMenu == this.bottomMenu)
			{
				this.handleBottomMenu();
			}
		}

		private void changeInternalScreenType(short internalScreenType) 
		{	
			// An unknown type keeps the previous menu, but the type is still stored below.
			switch(internalScreenType)
			{
				case LOGIN_INTERNAL_SCREEN_TYPE:
					this.currentButtonsMenu = this.loginButtonsMenu;
					break;
				case REGISTRATION_INTERNAL_SCREEN_TYPE:
					this.currentButtonsMenu = this.registrationButtonsMenu;
					break;
				case HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE:
					this.currentButtonsMenu = this.haveAccountButtonsMenu;
					break;
			}

			this.currentButtonsMenu.setPointer(true);
			this.internalScreenType = internalScreenType;
		}
		
		private void setForm(RTextForm form, String initialValue)
		{
			// Prefills field 0 and hands the form to formsHandler; the edited text comes back
			// through acceptForm.
			form.setFieldText(0, initialValue);
			formsHandler.setForm(form);
		}
		
		private String formHiddenValue(String hiddenValue) 
		{
			String hiddenPassword = "";
			// Builds one asterisk per character, so an empty password gives "".
			for ( short i = 0; i < hiddenValue.length(); i++ )
			{
				hiddenPassword += "*";
			}
			
			return hiddenPassword;
		}
		
		private RListMenuBase[] getDrawnListMenus() 
		{
			return new RListMenuBase[] { this.currentButtonsMenu, this.bottomMenu };
		}
		
		private void login(boolean isAutologin) 
		{
			// The nick comes from the current menu, which works for both the login and "already
			// have an account" menus because each has a "Ник" row.
			String nick = currentButtonsMenu.getValue("Ник");
			String password = realPassword;
			String deviceId = storageData.deviceId;
			boolean rememberMe = false;
		
			this.loginAction.execute(nick, password, deviceId, storageData.applicationSettings.mapSide, rememberMe, isAutologin);
		}
		
		private void parseLoginAnswer(ResponseData response)
		{
			String nick = currentButtonsMenu.getValue("Ник"); 
			// Storage is written only when the nick or password differs from what is already
			// saved.
			if 
			(
				!nick.equals(storageData.userName) ||
				!realPassword.equals(storageData.userPassword)
			)
			{
				storageData.userName = nick;
				storageData.userPassword = realPassword;

				storageHandler.save();
			}
			
			gameState.userName = nick;
						
			Coordinates userRedefinedShownCoors = this.gameStateParser.parseUserState(response);
			// roomId 0 leads to the global map and a novice room class leads to the novice room
			// map; any other room leaves this screen in place. The parsed coordinates are passed
			// as the single SHOW_COOR parameter.
			if ( gameState.roomId == 0 ) 
			{
				RList parameters = new RList(1);
				parameters.add(userRedefinedShownCoors);

				screensHandler.set(ScreenType.GLOBAL_MAP, ScreenSetType.SHOW_COOR, parameters, false);				
			}
			else if ( gameState.roomClass == Consts.NOVICE_ROOM_CLASS )
			{
				RList parameters = new RList(1);
				parameters.add(userRedefinedShownCoors);

				screensHandler.set(
						ScreenType.NOVICE_ROOM_MAP, 
						ScreenSetType.SHOW_COOR,
						parameters,
						false
					);				
			}
		}
		
		private void registerUser(boolean isAutoregistration)
		{
			String nick = this.currentButtonsMenu.getValue("Ник"); 
			String email = this.currentButtonsMenu.getValue("Email"); 
			String password = this.realPassword;
			// Only the encoded password is sent, but the hash is built from the plain password
			// together with the nick and device id, then passed through GameMath.toHex36.
			String encodedPassword = Coder.encodePassword(password);
			String hash = GameMath.toHex36( Coder.getHash(new String[] { nick, password, this.storageData.deviceId }) );
		
			// "r" is the request type that handleServerResponse routes to parseRegistrationAnswer.
			RequestParams requestParams = new RequestParams("r", true, isAutoregistration);
			
			// User-entered strings go through encodeAndAdd, while generated values such as the
			// hash and device id are added as they are; "ref" is always sent empty.
			requestParams.encodeAndAdd("u", nick);
			requestParams.encodeAndAdd("p", encodedPassword);
			requestParams.encodeAndAdd("em", email);
			requestParams.encodeAndAdd("ref", "");
			requestParams.add("h", hash);
			requestParams.add("did", storageData.deviceId);
			requestParams.add("ver", CurrentVersion.VALUE);
			requestParams.add("fv", "96");
			requestParams.add("pt", this.application.getPlatformType());
			requestParams.add("ms", storageData.applicationSettings.mapSide);
			
			this.serverConnection.sendRequest(requestParams);
		}
		
		private void parseRegistrationAnswer(ResponseData response)
		{
			// Unlike a login, a successful registration always saves the credentials and always
			// opens the novice room map.
			String nick = this.currentButtonsMenu.getValue("Ник");
			gameState.userName = nick;
			storageData.userName = nick;
			storageData.userPassword = realPassword;
			storageHandler.save();
			
			Coordinates userStartmapCoors = this.gameStateParser.parseUserState(response);
			RList parameters = new RList(1);
			parameters.add(userStartmapCoors);
			screensHandler.set(ScreenType.NOVICE_ROOM_MAP, ScreenSetType.SHOW_COOR, parameters, false);
		}
		
		private void handleCurrentButtonsMenu()
		{
			String label = this.currentButtonsMenu.getCurrentLabel();
			// Button rows have an empty label, so their value stands in as the label; for example,
			// the row ("", "Войти") is handled as "Войти".
			label = label.equals("") ? this.currentButtonsMenu.getCurrentValue() : label;
			String value = this.currentButtonsMenu.getCurrentValue();
			
			if ( label.equals("Ник") )
			{
				this.setForm(commonForms.getForm(CommonForms.NICK_TYPE), value);
			}
			else if ( label.equals("Пароль") )
			{
				// The password form is prefilled with realPassword rather than the asterisks shown
				// in the row.
				this.setForm(commonForms.getForm(CommonForms.PASSWORD_TYPE), this.realPassword);
			}
			else if ( label.equals("Email"))
			{
				this.setForm(this.emailForm, value);
			}
			else if ( label.equals("Войти") )
			{
				String nick = this.currentButtonsMenu.getValue("Ник");
				
				// Only the first failing check is reported, and nothing is sent to the server
				// until the nick and password pass.
				if ( AccountDataChecker.isIncorrectNick(nick) )
				{ this.lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов"); return; }
				else if ( AccountDataChecker.isIncorrectPassword(this.realPassword) )
				{ this.lightbox.setInfo("Пароль не должен содержать кириллицы и должен содержать минимум 6 символов"); return; }
				
				this.login(false);
			}
			else if ( label.equals("Уже есть аккаунт") )
			{
				this.changeInternalScreenType(HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE);
			}
			else if ( label.equals("Зарегистрировать") )
			{
				String nick = this.currentButtonsMenu.getValue("Ник");
				
				// Registration adds an email check after the nick and password checks, using the
				// same messages for those two.
				if (AccountDataChecker.isIncorrectNick(nick))
				{ this.lightbox.setInfo("В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов"); return; }
				else if ( AccountDataChecker.isIncorrectPassword(this.realPassword) )
				{ this.lightbox.setInfo("Пароль не должен содержать кириллицы и должен содержать минимум 6 символов"); return; }
				else if ( AccountDataChecker.isIncorrectEmail(this.currentButtonsMenu.getValue("Email")) )
				{ this.lightbox.setInfo("Неправильный e-mail"); return; }
				
				this.registerUser(false);
			}
			else if ( label.equals("Назад") )
			{
				// "Назад" switches back to registration only from the "already have an account"
				// menu.
				if ( this.internalScreenType == HAVE_ACCOUNT_INTERNAL_SCREEN_TYPE )
				{ this.changeInternalScreenType(REGISTRATION_INTERNAL_SCREEN_TYPE); }
			}
			else if ( label.equals(LoginScreen.EXIT_STR) )
			{
				// The application stops working only after the user confirms the dialog.
				this.lightbox.setConfirmation(
						"Выйти из игры?", 
						() -> { this.applicationState.isWorking = false; }
				);
			}
			else if ( label.equals("Настройки") )
			{
				this.screensHandler.set(ScreenType.APPLICATION_SETTINGS);
			}
		}
		
		private void handleBottomMenu()
		{	
			String selectedElement = bottomMenu.getSelected();
			
			if ( selectedElement.equals("www.gamesite.example") || selectedElement.equals("vk.com/examplegroup") )
			{
				application.loadUrl("http://"+selectedElement);
			}
		}
			
		private static String generateDeviceId()
		{
			String deviceId = "";
			// Builds a 10-symbol id from GameMath.getRandomHex36Symbol.
			for ( int i = 0; i < 10; i++ )
			{
				 deviceId += GameMath.getRandomHex36Symbol();
			}
			
			return deviceId;
		}

		private static RButtonsListMenu createButtonsMenu(RLayerFactory layerFactory) 
		{
			String sample = "";
			// The 15-character sample passed to RButtonsListMenu matches the 15-character upper
			// limit named in the nick validation message.
			for ( int i = 0; i < 15; i++ ) { sample += "x"; }

			RRectangleImages rectangleImages = new RRectangleImages(
				Images.buttonHorizontal,
				Images.buttonVertical,
				Images.buttonCorner,
				Images.buttonBackground
			);

			RDrawableRectangle rectangle = new RDrawableRectangle(layerFactory, rectangleImages);
			
			// This second image set differs only in its background and is passed as the
			// selected-row rectangle.
			rectangleImages = new RRectangleImages(
				Images.buttonHorizontal,
				Images.buttonVertical,
				Images.buttonCorner,
				Images.selectedButtonBackground
			);
			RDrawableRectangle selectedRectangle = new RDrawableRectangle(layerFactory, rectangleImages);

			return new RButtonsListMenu(sample, 1.15d, Colors.MAIN, rectangle, selectedRectangle);
		}
	//
}
