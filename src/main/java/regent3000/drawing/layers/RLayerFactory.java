/*
 * Builds sprites from an image (optionally cut into frames) or from another sprite, plus tiled
 * layers and a layers manager.
 */
package regent3000.drawing.layers;

import regent3000.drawing.RImage;

public interface RLayerFactory {
    RSprite createSprite(RSprite sprite);

    RSprite createSprite(RImage image);

    RSprite createSprite(RImage image, int frameWidth, int frameHeight);

    RTiledLayer createTiledLayer(int columns, int rows, RImage image, int tileWidth, int tileHeight);

    RLayersManager createLayersManager();
}
