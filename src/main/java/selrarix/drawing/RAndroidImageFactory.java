/*
 * Creates Android images bound to the shared application; nothing is decoded until an image is
 * first queried.
 */
package selrarix.drawing;

import regent3000.drawing.RImage;
import regent3000.drawing.RImageFactory;

import selrarix.RAndroidApplication;

public class RAndroidImageFactory implements RImageFactory {

    private final RAndroidApplication application;

    public RAndroidImageFactory(RAndroidApplication application) {

        this.application = application;
    }

    @Override
    public RImage create(String imageId) {

        return new RAndroidImage(application, imageId);
    }
}
