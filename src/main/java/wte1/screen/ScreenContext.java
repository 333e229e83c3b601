/*
 * Holds the services shared by screens so they can be handed over as a single constructor
 * argument. Wte1Screen copies most of these fields into protected fields of the same names. Every
 * field is final and set once in the constructor without checks, so a null passed in stays null
 * for every screen built from this context.
 */
package wte1.screen;

import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.scrolling.RScrollbar;

import wte.common.CommonForms;
import wte.common.FormsHandler;
import wte.common.GameState;
import wte.common.GameStateParser;
import wte.menus.MenuHandler;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

import wte1.drawing.Wte1Header;

public class ScreenContext {
    public final GameState gameState;
    /**
     * Typed as the concrete ScreensHandler, which gives screens both the deprecated set overloads
     * and goBack.
     */
    public final ScreensHandler screensHandler;
    public final WteServerConnection serverConnection;
    public final MenuHandler menuHandler;
    public final FormsHandler formsHandler;
    public final CommonForms commonForms;
    public final GameStateParser gameStateParser;
    /**
     * Wte1Screen does not copy the scrollbar, so a screen that needs it has to read it from this
     * context.
     */
    public final RScrollbar scrollbar;
    public final StorageHandler storageHandler;
    public final Wte1Header header;

    /**
     * Wte1Screen copies this into its own protected lightbox field.
     */
    public final RLightbox lightbox;

    public ScreenContext(
            GameState gameState,
            ScreensHandler screensHandler,
            WteServerConnection serverConnection,
            MenuHandler menuHandler,
            FormsHandler formsHandler,
            CommonForms commonForms,
            GameStateParser gameStateParser,
            RScrollbar scrollbar,
            StorageHandler storageHandler,
            Wte1Header header,
            RLightbox lightbox
    ) {
        this.gameState = gameState;
        this.screensHandler = screensHandler;
        this.serverConnection = serverConnection;
        this.menuHandler = menuHandler;
        this.formsHandler = formsHandler;
        this.commonForms = commonForms;
        this.gameStateParser = gameStateParser;
        this.scrollbar = scrollbar;
        this.storageHandler = storageHandler;
        this.header = header;
        this.lightbox = lightbox;
    }
}
