/*
 * Builds the client's configuration objects from fixed values, images from Images and colors from
 * Colors. Each method returns a new object on every call. The only input read from outside is in
 * createServerConnectionConfig, through system properties.
 */
package wte.application;

import regent3000.data_storing.RDataStorageConfig;
import regent3000.drawing.RColor;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.bottom_buttons.RBottomButtonsConfig;
import regent3000.drawing.lightbox.RLightboxConfig;
import regent3000.drawing.menu.RMenuConfig;
import regent3000.drawing.menu.ROldMenuConfig;
import regent3000.drawing.scrolling.RScrollbarConfig;
import regent3000.logging.RFakeLogger;
import regent3000.logging.RLogger;
import regent3000.server_connection.RServerConnectionConfig;
import regent3000.view.RCanvasConfig;

import wte.common.Colors;
import wte.images.Images;

public class GlobalFactory {

    public static RLightboxConfig createLightboxConfig() {
        // The lightbox and the bottom buttons are drawn with the same four button images, passed
        // as horizontal, vertical, corner and background.
        RRectangleImages rectangle = new RRectangleImages(
                Images.buttonHorizontal,
                Images.buttonVertical,
                Images.buttonCorner,
                Images.buttonBackground);

        RLightboxConfig config = new RLightboxConfig(
                rectangle,
                Images.overlay,
                "ОК",
                "Подтвердить",
                "Отмена",
                0.7);

        return config;
    }


    public static RServerConnectionConfig createServerConnectionConfig() {
        // The given endpoint is the default; the system properties wte.server.host and
        // wte.server.port point the client at another server.
        return new RServerConnectionConfig(System.getProperty("wte.server.host", "203.0.113.15"),
                Integer.getInteger("wte.server.port", 11000), 30000);
    }

    public static RCanvasConfig createCanvasConfig() {
        return new RCanvasConfig(300, 3);
    }

    public static RDataStorageConfig createDataStorageConfig() {
        // Every data storage access shares the storage name "DB_WTE".
        return new RDataStorageConfig("DB_WTE");
    }

    public static RLogger createLogger() {
        // Every RLogger taken from the container is this RFakeLogger instance.
        return new RFakeLogger();
    }


    public static RScrollbarConfig createScrollbarConfig() {
        return new RScrollbarConfig(Colors.SCROLLBAR, 0.5);
    }


    public static RBottomButtonsConfig createBottomButtonsConfig() {
        RRectangleImages rectangle = new RRectangleImages(
                Images.buttonHorizontal,
                Images.buttonVertical,
                Images.buttonCorner,
                Images.buttonBackground);

        return new RBottomButtonsConfig(rectangle, Colors.MAIN, 1.3);
    }


    public static ROldMenuConfig createOldMenuConfig() {
        // The old and new menus share the menu images, but only the old menu config takes a
        // selected-row color and a default item image.
        RRectangleImages rectangle = new RRectangleImages(
                Images.menuHorizontal,
                Images.menuVertical,
                Images.menuCorner,
                Images.menuBackground);

        RColor color = Colors.MENU_TEXT;
        RColor selectedColor = Colors.SELECTED_ROW;
        RImage listCursor = Images.listCursor;
        return new ROldMenuConfig(rectangle, 9, 3, 2, 3, 0.25,
                color, selectedColor, listCursor, Images.menuItemDefault);
    }

    public static RMenuConfig createMenuConfig() {
        RRectangleImages rectangle = new RRectangleImages(
                Images.menuHorizontal,
                Images.menuVertical,
                Images.menuCorner,
                Images.menuBackground);

        RColor color = Colors.MENU_TEXT;
        RImage listCursor = Images.listCursor;
        // The two labels are "Select" and "Close".
        return new RMenuConfig(rectangle, 3, "Выбрать", "Закрыть", 0.2,
                color, listCursor);
    }

}
