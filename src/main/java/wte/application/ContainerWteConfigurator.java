/*
 * Registers the client's services and configuration objects into the RContainer in two separate
 * stages. configureBeforePlatform binds ready instances of the logger, data storage, canvas and
 * server connection configs. configure binds ScreensFactory and DataScrollerFactoryImpl as
 * implementation classes, plus instances of the menu, bottom button, scrollbar and lightbox
 * configs. Every instance comes from GlobalFactory, and any RContainerException from a
 * registration propagates to the caller.
 */
package wte.application;

import regent3000.data_storing.RDataStorageConfig;
import regent3000.di.RContainer;
import regent3000.di.RContainerException;
import regent3000.drawing.bottom_buttons.RBottomButtonsConfig;
import regent3000.drawing.lightbox.RLightboxConfig;
import regent3000.drawing.menu.RMenuConfig;
import regent3000.drawing.menu.ROldMenuConfig;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollbarConfig;
import regent3000.logging.RLogger;
import regent3000.server_connection.RServerConnectionConfig;
import regent3000.view.RCanvasConfig;

import wte1.screen.ScreenProvider;
import wte1.screen.ScreensFactory;

import wte2.scrolling.DataScrollerFactoryImpl;

public class ContainerWteConfigurator {

    public static void configureBeforePlatform(RContainer container) throws RContainerException {
        container.registerInstance(RLogger.class, GlobalFactory.createLogger());
        container.registerInstance(RDataStorageConfig.class, GlobalFactory.createDataStorageConfig());
        container.registerInstance(RCanvasConfig.class, GlobalFactory.createCanvasConfig());
        container.registerInstance(RServerConnectionConfig.class, GlobalFactory.createServerConnectionConfig());
    }

    public static void configure(RContainer container) throws RContainerException {
        // registerImplementation hands the container a class to build, whereas registerInstance
        // hands it an object already built here.
        container.registerImplementation(ScreenProvider.class, ScreensFactory.class);
        container.registerImplementation(RDataScrollerFactory.class, DataScrollerFactoryImpl.class);
        // These factory calls read Images and Colors fields right now, so the values those fields
        // hold when configure runs are the ones captured.
        container.registerInstance(ROldMenuConfig.class, GlobalFactory.createOldMenuConfig());
        container.registerInstance(RMenuConfig.class, GlobalFactory.createMenuConfig());
        container.registerInstance(RBottomButtonsConfig.class, GlobalFactory.createBottomButtonsConfig());
        container.registerInstance(RScrollbarConfig.class, GlobalFactory.createScrollbarConfig());
        container.registerInstance(RLightboxConfig.class, GlobalFactory.createLightboxConfig());
    }

}
