/*
 * Paints each canvas frame in a fixed order: background, then the current screen's header and
 * body, one of the two menus, the lightbox, the bottom buttons and the connection overlay, so
 * later layers cover earlier ones. While a server answer is being handled, the frame shows only a
 * centered message. Exceptions thrown while drawing are logged and counted instead of being passed
 * on. The fields are volatile so that other threads can set and read them while frames are drawn.
 */
package wte1.drawing;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtons;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.logging.RLogger;
import regent3000.view.RCanvasPainter;

import wte.common.Colors;
import wte.menus.MenuHandler;
import wte.server_connection.ServerConnectionDrawer;

public class WtePainter implements RCanvasPainter {

    /**
     * Number of frames that have failed in a row. Any frame that finishes without an exception
     * resets it to zero.
     */
    public volatile int errorsCount;
    /**
     * While this is true, each frame shows only the processing message, and no screen is drawn.
     */
    public volatile boolean isHandlingServerAnswer;

    /**
     * True from the start of screen drawing until draw returns. It stays false on frames that show
     * only the processing message.
     */
    private volatile boolean isDrawingCurrentScreen;

    private final MenuHandler menuHandler;
    private final RScreenSwitcher screenSwitcher;
    private final ServerConnectionDrawer serverConnectionDrawer;
    private final DrawingSettingsProvider drawingSettingsProvider;
    private final RLogger logger;
    private final RBottomButtons bottomButtons;
    private final RLightbox lightbox;
    private final RMenu menu;

    public WtePainter(MenuHandler menuHandler,
                      RScreenSwitcher screenSwitcher,
                      ServerConnectionDrawer serverConnectionDrawer,
                      DrawingSettingsProvider drawingSettingsProvider,
                      RLogger logger,
                      RBottomButtons bottomButtons,
                      RLightbox lightbox,
                      RMenu menu) {
        errorsCount = 0;
        isHandlingServerAnswer = false;
        isDrawingCurrentScreen = false;

        this.menuHandler = menuHandler;
        this.screenSwitcher = screenSwitcher;
        this.serverConnectionDrawer = serverConnectionDrawer;
        this.drawingSettingsProvider = drawingSettingsProvider;
        this.logger = logger;
        this.bottomButtons = bottomButtons;
        this.lightbox = lightbox;
        this.menu = menu;
    }

    @Override
    public void draw(RGraphics graphics) {
        try {
            drawInternal(graphics);
            errorsCount = 0;
        } catch (Exception e) {
            errorsCount++;
            logger.log(e);
        }

        // Cleared after every frame, including failed ones, so it reads true only while a screen
        // frame is in progress.
        isDrawingCurrentScreen = false;
    }

    public boolean isDrawingCurrentScreen() {
        return isDrawingCurrentScreen;
    }

    private void drawInternal(RGraphics graphics) {
        RDrawingSettings drawingSettings = drawingSettingsProvider.getSettings();
        
        int screenWidth = drawingSettings.width;
        int screenHeight = drawingSettings.height;

        graphics.setColor(Colors.BACKGROUND);
        // Filling the whole canvas first wipes out the previous frame.
        graphics.fillRectangle(0, 0, screenWidth, screenHeight);

        // The font is set before any text is drawn, including the processing message.
        graphics.setFont(drawingSettingsProvider.getFont());

        if (isHandlingServerAnswer) {
            graphics.setColor(Colors.MAIN);
            // Centered vertically by row: height 800 and row height 40 give y = 380.
            graphics.drawStringXCenter("Обработка полученных данных", screenWidth, (screenHeight - drawingSettings.rowHeight) / 2);
            return;
        }

        isDrawingCurrentScreen = true;

        RScreen current = screenSwitcher.getCurrent();
        // The header is drawn first because its returned height decides where the body begins.
        int headerHeight = current.drawHeader(graphics, drawingSettings);
        int bottomButtonsHeight = bottomButtons.getHeight(graphics, drawingSettings);
        // The body gets what is left between the header and the bottom buttons. For example, 800 -
        // 100 - 60 = 640.
        int bodyHeight = drawingSettings.height - headerHeight - bottomButtonsHeight;
        RScreenDrawingSettings screenDrawingSettings = new RScreenDrawingSettings(headerHeight, bodyHeight);
        current.drawBody(graphics, drawingSettings, screenDrawingSettings);

        // RMenu takes precedence, and the menu handler is drawn only when RMenu is inactive.
        if (menu.isActive()) {
            menu.draw(graphics, drawingSettings);
        }
        else if (menuHandler.isActive()) {
            menuHandler.draw(graphics, drawingSettings);
        }

        // The lightbox is drawn over the body and menus.
        if (lightbox.isActive()) {
            graphics.setColor(Colors.MAIN);
            lightbox.draw(graphics, drawingSettings);
        }

        // Drawn after the lightbox, so the bottom buttons stay visible on top of it.
        bottomButtons.draw(graphics, drawingSettings);

        // The connection overlay is drawn last, on top of everything else in the frame.
        if (serverConnectionDrawer.isActive()) {
            serverConnectionDrawer.draw(graphics, drawingSettings);
        }
    }
}
