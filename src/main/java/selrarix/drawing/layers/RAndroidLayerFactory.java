/*
 * Maps the core layer factory onto its Android classes: sprites built from a whole image, from an
 * image cut into frames, or from another sprite, plus tiled layers and layers managers. Each call
 * returns a new object, and the factory keeps no state.
 */
package selrarix.drawing.layers;

import regent3000.drawing.RImage;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RTiledLayer;

public class RAndroidLayerFactory implements RLayerFactory {

    @Override
    public RSprite createSprite(RImage image) {

        return new RAndroidSprite(image);
    }

    @Override
    public RSprite createSprite(RImage image, int frameWidth, int frameHeight) {

        return new RAndroidSprite(image, frameWidth, frameHeight);
    }

    @Override
    public RSprite createSprite(RSprite other) {

        return new RAndroidSprite(other);
    }

    @Override
    public RTiledLayer createTiledLayer(int columns, int rows, RImage image, int tileWidth, int tileHeight) {

        return new RAndroidTiledLayer(columns, rows, image, tileWidth, tileHeight);
    }

    @Override
    public RLayersManager createLayersManager() {

        return new RAndroidLayersManager();
    }
}
