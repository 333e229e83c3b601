/*
 * Runs the client's main loop and routes everything through it: after start(), each frame waits
 * out the frame time, then updates and draws. update() advances the current screen, forms and
 * server connection, then sends at most one input event through the first active layer (lightbox,
 * menu, old menu, then the screen). Server replies come back through the callback registered in
 * run(), which checks the answer type and then passes the data on or shows a dialog. Overlays are
 * checked in that same order for input, bottom buttons and key handling, so the topmost active
 * layer always owns the interaction.
 */
package wte.common;

import regent3000.RApplication;
import regent3000.core.RThread;
import regent3000.core.RTime;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtons;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.logging.RLogger;
import regent3000.view.RCanvas;
import regent3000.view.RDragEvent;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.application.ApplicationState;
import wte.common_actions.LoginAction;
import wte.menus.MenuHandler;
import wte.server_connection.CompletedRequest;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.ApplicationSettings;
import wte.storage.StorageHandler;

import wte1.drawing.DrawingSettingsProvider;
import wte1.drawing.HeaderNotifications;
import wte1.drawing.WtePainter;
import wte1.screen.ScreenSetType;
import wte1.screen.Wte1Screen;
import wte1.screens.LoginScreen;

public class GameCore {

	/**
	 * Answer-type codes compared against the first byte of every server response; any other value
	 * is turned into text by ServerErrorTextProvider.
	 */
	private static final short SERVER_ANSWER_TYPE_OK = 0;
	private static final short SERVER_ANSWER_TYPE_INCORRECT_SESSION = 5;
	private static final short OLD_CLIENT_VERSION_SERVER_ERROR_TYPE = 13;
	
	/**
	 * When painter.errorsCount goes above this, draw() resets to the login screen; the counter is
	 * zeroed on each completed server request.
	 */
	private static final int DRAWABLE_ERRORS_MAX_COUNT = 50;
	
	/**
	 * Milliseconds slept per poll while waiting for the painter to finish drawing the current
	 * screen before a server answer is applied.
	 */
	private static final int DRAW_WAIT_SLEEP = 10;
	
	
	
	private final RCanvas canvas;
	private final WteServerConnection serverConnection;
	private final MenuHandler menuHandler;
	private final RScreenSwitcher screenSwitcher;
	private final FormsHandler formsHandler;
	private final WtePainter painter;
	private final RApplication application;
	private final RLogger logger;
	private final LoginAction loginAction;
	private final GameState gameState;
	private final StorageHandler storageHandler;
	private final DrawingSettingsProvider drawingSettingsProvider;
	private final RBottomButtons bottomButtons;
	private final HeaderNotifications headerNotifications;
	private final ApplicationState applicationState;
	private final RLightbox lightbox;
	private final RMenu menu;
	
	
	
	/**
	 * Set just before a silent re-login and cleared by the next OK answer, whose data is then
	 * dropped so the current screen stays unchanged.
	 */
	private boolean isFastReconnect;

	
	
	public GameCore(
			RCanvas canvas, WteServerConnection serverConnection, MenuHandler menuHandler, 
			RScreenSwitcher screenSwitcher, FormsHandler formsHandler, WtePainter painter, 
			RApplication application, RLogger logger, LoginAction loginAction, 
			GameState gameState, StorageHandler storageHandler, 
			DrawingSettingsProvider drawingSettingsProvider, RBottomButtons bottomButtons, 
			HeaderNotifications headerNotifications, ApplicationState applicationState, 
			RLightbox lightbox, RMenu menu) {
		
		this.canvas = canvas;
		this.serverConnection = serverConnection;
		this.menuHandler = menuHandler;
		this.screenSwitcher = screenSwitcher;
		this.formsHandler = formsHandler;
		this.painter = painter;
		this.application = application;
		this.logger = logger;
		this.loginAction = loginAction;
		this.gameState = gameState;
		this.storageHandler = storageHandler;
		this.drawingSettingsProvider = drawingSettingsProvider;
		this.bottomButtons = bottomButtons;
		this.headerNotifications = headerNotifications;
		this.applicationState = applicationState;
		this.lightbox = lightbox;
		this.menu = menu;
		
	}
	
	/**
	 * Enters the loop only if it is not already running; the call blocks until isWorking turns
	 * false, e.g. after updateClient().
	 */
	public void start() {
		if(!applicationState.isWorking) {
			applicationState.isWorking = true;
			run();
		}
	}
	
	private void run() {
		
		// The settings object is fetched once, but fps is re-read from it every frame.
		var applicationSettings = storageHandler.get().applicationSettings;
		drawingSettingsProvider.configure(applicationSettings);
		screenSwitcher.set(LoginScreen.class, ScreenSetType.SHOW, null);
		canvas.show();

		// Must be registered before the loop starts, because serverConnection.update() in each
		// frame is what delivers finished requests.
		serverConnection.configure(this::handleServerCompletedRequest);
		
		long timeFrameStart = RTime.getCurrentMs();
		
		while(applicationState.isWorking) {
			
			// For example fps 30 gives 1000 / 30 = 33 ms per frame; fps above 1000 gives 0, so the
			// loop never sleeps.
			int timeFrameDelta = 1000 / applicationSettings.fps;
			long currentTime = RTime.getCurrentMs();
			
			while(currentTime - timeFrameStart < timeFrameDelta) {
				RThread.sleep(timeFrameDelta - (currentTime - timeFrameStart));
				currentTime = RTime.getCurrentMs();
			}
		
			// An exception in one frame is logged and the loop goes on; pending input is flushed
			// so the same event is not replayed next frame.
			try {
				update();
				draw();
			}
			catch(Exception e) {
				canvas.flushInput();
				logger.log(e);
			}
			
			// Set to the time taken before update and draw, so their run time counts toward the
			// next frame: with 33 ms frames and a 10 ms update, the next wait is about 23 ms.
			timeFrameStart = currentTime;
		}
		
		// Runs only once isWorking is false; the connection is closed before the application shuts
		// down.
		closeServerConnection();
		application.close();
	}
	
	private void update() {
		
		ApplicationSettings applicationSettings = storageHandler.get().applicationSettings;
		// Re-applied every frame so a changed clicks-delay setting takes effect without a restart.
		canvas.setClicksDelay(applicationSettings.clicksDelay);
		
		RScreen currentScreen = screenSwitcher.getCurrent();
		currentScreen.tryUpdate();
		// When the forms handler reports a change, the current form is handed to the current
		// screen.
		if(formsHandler.update()) {
			currentScreen.acceptForm(formsHandler.getCurrentForm());
		}
		
		serverConnection.update();
		
		RKeyboardEvent keyboardEvent = canvas.getKeyEvent();
		RTouchEvent touchEvent = canvas.getTouchEvent();
		RDragEvent dragEvent = canvas.getDragEvent();
		
		// While a request is in flight, input is read but not handled; it is still flushed below,
		// so events during a request are dropped.
		if(canHandleInput()) {
			
			// Only one event is handled per frame, with keyboard over touch over drag; bottom
			// buttons get the first chance at keyboard and touch.
			if(keyboardEvent != null) {
				if(!bottomButtons.tryHandleKeyboardEvent(keyboardEvent)) {
					handleKeyboardEvent(keyboardEvent);
				}
			}
			else if(touchEvent != null) {
				if(!bottomButtons.tryHandleTouchEvent(touchEvent)) {
					handleTouchEvent(touchEvent);
				}
			}
			else if(dragEvent != null) {
				handleDragEvent(dragEvent);
			}
		}
				
		// Flushing happens whenever any event was read, even if none was handled, so the unhandled
		// kinds are thrown away too.
		if(keyboardEvent != null || touchEvent != null || dragEvent != null) {
			canvas.flushInput();
		}

		setBottomButtonsState();
	}
	
	private void draw() {
		
		// Leaves errorsCount unchanged, so this reset and message repeat every frame until the
		// next server reply zeroes the counter.
		if(painter.errorsCount > DRAWABLE_ERRORS_MAX_COUNT) {
			screenSwitcher.set(LoginScreen.class, ScreenSetType.SHOW, null);
			lightbox.setInfo("Произошла внутренняя ошибка приложения");
		}
		
		canvas.draw(painter);
	}
	
	private void handleDragEvent(RDragEvent event) {
		// Drags only reach the screen when no overlay or menu is open; overlays never receive
		// drags.
		if(!menuHandler.isActive() && !menu.isActive() && !lightbox.isActive()) {
			screenSwitcher.getCurrent().handleDragEvent(event);
		}
	}
	
	private void handleKeyboardEvent(RKeyboardEvent event) {
		
		RScreen currentScreen = screenSwitcher.getCurrent();

		if(lightbox.isActive()) {
			lightbox.handleKeyboardEvent(event);
		}
		else if(menu.isActive()) {
			menu.handleKeyboardEvent(event);
		}
		else if(menuHandler.isActive()) {
			// A true result means the old menu made a selection, which is passed to the screen.
			if(menuHandler.handleKeyboardEvent(event)) {
				menuSelect();
			}
		}
		else {
			currentScreen.handleKeyboardEvent(event);
		}
	}
	
	private void handleTouchEvent(RTouchEvent event) {
		
		if(lightbox.isActive()) {
			lightbox.handleTouchEvent(event);
		}
		else if(menu.isActive()) {
			menu.handleTouchEvent(event);
		}
		else if(menuHandler.isActive()) {
			if(menuHandler.handleTouchEvent(event)) {
				menuSelect();
			}
		}
		else {
			// With no overlay open, header notifications take the touch first; the screen gets it
			// only if they decline it.
			if(!headerNotifications.tryHandleTouchEvent(event)) {
				screenSwitcher.getCurrent().handleTouchEvent(event);
			}
		}
	}
	
	private boolean canHandleInput() {
		return !serverConnection.isMakingRequest();
	}

	/**
	 * Takes the current name from the open old menu and hands both to the current screen, which
	 * must be a Wte1Screen.
	 */
	private void menuSelect() {
		ROldMenu menu = menuHandler.getCurrentMenu();
		var selected = menu.getCurrentName();
		((Wte1Screen)screenSwitcher.getCurrent()).handleSelectInMenu(menu, selected);
	}
	
	private void handleServerCompletedRequest(CompletedRequest completedRequest) {
		
		// Any completed request, even a failed one, zeroes the painter's error counter that draw()
		// checks.
		painter.errorsCount = 0;
		
		ResponseData responseData = completedRequest.responseData;
		
		// An empty response means the network failed, so the user is offered a reconnect instead
		// of any parsing.
		if(responseData.isEmpty()) {
			lightbox.setConfirmation("Ошибка сети. Переподключиться?", this::reconnectToServer);
			return;
		}
		try {
			
			// Every response starts with one byte of answer type and one byte of notification
			// count, read in that order.
			short answerType = responseData.getByte();
			gameState.notifications = responseData.getByte();

			if(answerType == SERVER_ANSWER_TYPE_OK) {

				// Busy-waits in 10 ms steps until the painter is no longer drawing the current
				// screen, then raises isHandlingServerAnswer while the reply is applied.
				while(painter.isDrawingCurrentScreen()) {
					RThread.sleep(DRAW_WAIT_SLEEP);
				}
				painter.isHandlingServerAnswer = true;
				
				try {
					menuHandler.close();

					if(!isFastReconnect) {
						formsHandler.flushCurrentForm();

						// A per-request handler, when present, takes the data instead of the
						// current screen.
						if(completedRequest.responseHandler != null) {
							completedRequest.responseHandler.accept(responseData);
						}
						else {
							((Wte1Screen)screenSwitcher.getCurrent()).handleServerResponse(responseData, completedRequest.requestType);
						}
					}
					
					// Cleared whether or not the data was applied, so only the first OK after a
					// fast reconnect is skipped.
					isFastReconnect = false;
				}
				catch(Exception e) {
					lightbox.setInfo("Ошибка обработки полученных данных");
					logger.log(e);
				}
				// Lowered after the inner catch, so a failing handler cannot leave the painter
				// flag raised.
				painter.isHandlingServerAnswer = false;
			}
			else if(answerType == SERVER_ANSWER_TYPE_INCORRECT_SESSION) {
				lightbox.setConfirmation("Некорректная сессия. Переподключиться?", this::reconnectToServer);
			}
			else if(answerType == OLD_CLIENT_VERSION_SERVER_ERROR_TYPE) {
				// Accepting runs updateClient(), which also ends the main loop.
				lightbox.setConfirmation("Для совершения этого действия нужно обновить клиент игры. Обновить сейчас?", this::updateClient);
			}
			else {
				lightbox.setInfo(ServerErrorTextProvider.get(answerType));
			}
		}
		catch(Exception e) {
			lightbox.setInfo("Ошибка обработки полученных данных");
			logger.log(e);
		}		
	}
	
	/**
	 * Picks the button set from the same topmost-first order used for input; old-style menus and
	 * screens get buttons built from their texts.
	 */
	private void setBottomButtonsState() {
		
		RBottomButtonsState buttonsState;
		
		if(lightbox.isActive()) {
			 buttonsState = lightbox.getBottomButtonsState();
		}
		else if(menu.isActive()) {
			buttonsState =  menu.getBottomButtonsState();
		}
		else if(menuHandler.isActive()) {
			ROldBottomButtonTexts texts = menuHandler.getBottomButtonTexts();
			buttonsState = new RBottomButtonsState();
			// Old-style button keys are 1 for left, 3 for central and 2 for right.
			buttonsState.leftButtonState = new RBottomButtonState(texts.left, () -> handleMenuClickedBottomButton((short)1));
			buttonsState.centralButtonState = new RBottomButtonState(texts.central, () -> handleMenuClickedBottomButton((short)3));
			buttonsState.rightButtonState = new RBottomButtonState(texts.right, () -> handleMenuClickedBottomButton((short)2));
		}
		else {
			RScreen currentScreen = screenSwitcher.getCurrent();
			buttonsState = currentScreen.getBottomButtonsState();
			// A null state means the screen uses old-style texts, so the buttons are built here
			// and their clicks sent back to the screen.
			if(buttonsState == null) {
				ROldBottomButtonTexts texts = ((Wte1Screen)currentScreen).getBottomButtonTexts();
				buttonsState = new RBottomButtonsState();
				buttonsState.leftButtonState = new RBottomButtonState(texts.left, () -> handleScreenClickedBottomButton((short)1));
				buttonsState.centralButtonState = new RBottomButtonState(texts.central, () -> handleScreenClickedBottomButton((short)3));
				buttonsState.rightButtonState = new RBottomButtonState(texts.right, () -> handleScreenClickedBottomButton((short)2));
			}
		}
		
		bottomButtons.setState(buttonsState);
	}
	
	private void handleMenuClickedBottomButton(short clickedButtonKey) {
		if(menuHandler.handleClickedBottomButton(clickedButtonKey)) {
			menuSelect();
		}
	}
	
	private void handleScreenClickedBottomButton(short clickedButtonKey) {
		((Wte1Screen)screenSwitcher.getCurrent()).handleClickedBottomButton(clickedButtonKey);
	}

	private void closeServerConnection() {
		// Passes true at shutdown, while a reconnect closes with false.
		serverConnection.close(true);
	}
	
	private void updateClient() {
		application.updateClient();
		applicationState.isWorking = false;
	}
	
	private void reconnectToServer() {
		// A vice session is not resumed silently: the flag is cleared and the login screen is
		// shown in reconnect mode.
		serverConnection.close(false);
		if(gameState.isVice) {
			gameState.isVice = false;
			screenSwitcher.set(LoginScreen.class, ScreenSetType.RECONNECT, null);
		}
		else {
			fastReconnectToServer();
		}
	}
	
	private void fastReconnectToServer() {
		// On the login screen the screen is simply reset; elsewhere a background login runs and
		// its OK reply is ignored by handleServerCompletedRequest.
		if(screenSwitcher.getCurrent() instanceof LoginScreen) {
			screenSwitcher.set(LoginScreen.class, ScreenSetType.RECONNECT, null);
		}
		else {
			isFastReconnect = true;
			loginAction.execute(true, true);
		}
	}

}
