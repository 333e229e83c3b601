/*
 * Maps the shared framework's interfaces for storage, layers, images, canvas, graphics, text forms
 * and the application onto Android classes in the given container, and adds one already
 * constructed Android application config object. Nothing is resolved here, so callers request
 * objects only after this runs.
 */
package fendelix.main;

import regent3000.RApplication;
import regent3000.data_storing.RDataStorage;
import regent3000.di.RContainer;
import regent3000.di.RContainerException;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImageFactory;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RCanvas;
import regent3000.view.RTextFormFactory;

import selrarix.RAndroidApplication;
import selrarix.RAndroidApplicationConfig;
import selrarix.data_storing.RAndroidDataStorage;
import selrarix.drawing.RAndroidImageFactory;
import selrarix.drawing.layers.RAndroidLayerFactory;
import selrarix.view.RAndroidCanvas;
import selrarix.view.RAndroidCanvasGraphics;
import selrarix.view.RAndroidTextFormFactory;

/**
 * Android platform specific dependencies for RContainer.
 */
public class ContainerPlatformConfigurator {

    /**
     * Binds each framework interface to its Android class. FendeLix calls this after
     * ContainerWteConfigurator.configureBeforePlatform and before
     * ContainerWteConfigurator.configure, then resolves RAndroidApplication.
     */
    public static void configure(RContainer container) throws RContainerException {
        // Each call pairs an interface, given first, with the Android class the container supplies
        // when that interface is requested.
        container.registerImplementation(RDataStorage.class, RAndroidDataStorage.class);
        container.registerImplementation(RLayerFactory.class, RAndroidLayerFactory.class);

        container.registerImplementation(RImageFactory.class, RAndroidImageFactory.class);
        container.registerImplementation(RCanvas.class, RAndroidCanvas.class);
        container.registerImplementation(RGraphics.class, RAndroidCanvasGraphics.class);
        container.registerImplementation(RTextFormFactory.class, RAndroidTextFormFactory.class);

        // FendeLix later requests RAndroidApplication directly, not RApplication, and fills it
        // with the activity's views.
        container.registerImplementation(RApplication.class, RAndroidApplication.class);
        // The config is registered as a finished instance rather than a class, so its constructor
        // argument is fixed here at configuration time.
        container.registerInstance(RAndroidApplicationConfig.class, new RAndroidApplicationConfig("http://game.example"));
    }
}
