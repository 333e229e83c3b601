package wte1.screen;

import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreen;
import regent3000.view.RDragEvent;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

import wte.common.CommonForms;
import wte.common.FormsHandler;
import wte.common.GameState;
import wte.common.GameStateParser;
import wte.menus.MenuHandler;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.drawing.Wte1Header;

/**
 * Gives RScreen default behaviour for game screens: the input, form and update hooks do nothing,
 * tryUpdate reports false and getBottomButtonTexts gives null, so a subclass overrides only what
 * it needs. The constructor copies shared services out of a ScreenContext into final protected
 * fields, which makes them fixed for the life of each screen. ScreensHandler.goBack calls
 * historyBack on the screen that is current after a history step, and the other deprecated hooks
 * are likewise empty defaults.
 */
public abstract class Wte1Screen implements RScreen {
    protected final GameState gameState;
    protected final ScreensHandler screensHandler;
    protected final WteServerConnection serverConnection;
    protected final MenuHandler menuHandler;
    protected final FormsHandler formsHandler;
    protected final CommonForms commonForms;
    protected final GameStateParser gameStateParser;
    protected final StorageHandler storageHandler;
    protected final Wte1Header header;

    protected final RLightbox lightbox;

    /**
     * Copies every service in the context except the scrollbar.
     */
    public Wte1Screen(ScreenContext context) {
        this.gameState = context.gameState;
        this.screensHandler = context.screensHandler;
        this.serverConnection = context.serverConnection;
        this.menuHandler = context.menuHandler;
        this.formsHandler = context.formsHandler;
        this.commonForms = context.commonForms;
        this.gameStateParser = context.gameStateParser;
        this.storageHandler = context.storageHandler;
        this.header = context.header;
        this.lightbox = context.lightbox;
    }

    @Override
    public void acceptForm(RTextForm form) {

    }

    @Override
    public boolean tryUpdate() {
        // False by default; a subclass that can refresh itself overrides this.
        return false;
    }

    @Override
    public void handleTouchEvent(RTouchEvent event) {

    }

    @Override
    public void handleDragEvent(RDragEvent event) {

    }

    @Override
    public void handleKeyboardEvent(RKeyboardEvent event) {

    }

    /**
     * Runs after the screen switcher has already stepped back, with this screen current again, so
     * an override can restore its state here.
     */
    @Deprecated
    public void historyBack() {

    }


    @Deprecated
    public ROldBottomButtonTexts getBottomButtonTexts() {
        // Null by default; a subclass that shows bottom buttons overrides this.
        return null;
    }

    @Deprecated
    public void handleServerResponse(ResponseData response, String requestType) {}

    @Deprecated
    public void handleSelectInMenu(ROldMenu menu, String tag) {

    }

    @Deprecated
    public void handleClickedBottomButton(short buttonId) {

    }
}
