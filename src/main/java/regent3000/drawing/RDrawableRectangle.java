/*
 * Draws a framed rectangle from corner, edge and background tiles. set builds a new layers manager
 * holding the four rotated corners plus the bottom and right edge sprites for a given inner size,
 * then publishes it through a volatile field. draw renders that manager and tiles the background
 * and the left and top edges directly through RGraphics. Outer size is the inner size plus one
 * corner width or height on each side. draw does nothing until set is given a size other than the
 * initial 0 by 0.
 */
package regent3000.drawing;

import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RSpriteTransformation;

// Object for easy drawing and configuring rectangle made from original images
public class RDrawableRectangle {
    private final RLayerFactory layerFactory;
    private final RImage horizontalImage;
    private final RImage verticalImage;
    private final RImage cornerImage;
    private final RImage backgroundImage;

    /**
     * Replaced whole by each effective set; volatile so a draw on another thread sees a fully
     * built manager.
     */
    private volatile RLayersManager layersManager = null;

    /**
     * Starting at zero means set(0, 0) returns early and leaves nothing to draw.
     */
    private int innerWidth = 0;
    private int innerHeight = 0;

    /**
     * Corner dimensions are the frame thickness on each side and the inner area's origin.
     */
    private final int innerOffsetX;
    private final int innerOffsetY;

    public RDrawableRectangle(RLayerFactory layerFactory, RRectangleImages images) {
        this.layerFactory = layerFactory;
        horizontalImage = images.horizontalImage;
        verticalImage = images.verticalImage;
        cornerImage = images.cornerImage;
        backgroundImage = images.backgroundImage;

        innerOffsetX = cornerImage.getWidth();
        innerOffsetY = cornerImage.getHeight();
    }

    /**
     * Rebuilds the sprites only when the size actually changes.
     */
    public void set(int innerWidth, int innerHeight) {
        if (this.innerWidth == innerWidth && this.innerHeight == innerHeight) {
            return;
        }

        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;

        // Position of the bottom-right corner sprite, e.g. inner 100x40 with 8x8 corners gives
        // (108, 48) and an outer size of 116x56.
        int rightBottomX = innerWidth + innerOffsetX;
        int rightBottomY = innerHeight + innerOffsetY;

        RLayersManager layersManager = layerFactory.createLayersManager();
        // One corner image, rotated to fit each corner.
        addSprite(layersManager, cornerImage, RSpriteTransformation.NONE, 0, 0);
        addSprite(layersManager, cornerImage, RSpriteTransformation.ROT90, rightBottomX, 0);
        addSprite(layersManager, cornerImage, RSpriteTransformation.ROT180, rightBottomX, rightBottomY);
        addSprite(layersManager, cornerImage, RSpriteTransformation.ROT270, 0, rightBottomY);

        // Bottom and right edges; top and left edges are filled in draw()
        int horizontalImageWidth = horizontalImage.getWidth();
        int i = innerOffsetX;
        // Example: offset 8, rightBottomX 108, tile 30 places tiles at 8, 38 and 68; the final
        // tile goes at 78, flush with the corner and overlapping the one before.
        while (i < rightBottomX - horizontalImageWidth) {
            addSprite(layersManager, horizontalImage, RSpriteTransformation.ROT180, i, rightBottomY);
            i += horizontalImageWidth;
        }
        addSprite(layersManager, horizontalImage, RSpriteTransformation.ROT180, rightBottomX - horizontalImageWidth, rightBottomY);

        int verticalImageHeight = verticalImage.getHeight();
        int j = innerOffsetY;
        // Same tiling down the right edge, with the last tile flush against the bottom-right
        // corner.
        while (j < (rightBottomY - verticalImageHeight)) {
            addSprite(layersManager, verticalImage, RSpriteTransformation.ROT180, rightBottomX, j);
            j += verticalImageHeight;
        }
        addSprite(layersManager, verticalImage, RSpriteTransformation.ROT180, rightBottomX, rightBottomY - verticalImageHeight);

        // The window covers the full outer size, so sprites placed at rightBottomX and
        // rightBottomY stay visible.
        layersManager.setViewWindow(0, 0, getWidth(), getHeight());
        // Assigned only after all sprites are appended, so draw never sees a partly filled
        // manager.
        this.layersManager = layersManager;
    }

    // Used To Set Exact Inner Height (For Text) Without Width Changes
    public void setInnerHeight(int innerHeight) {
        set(innerWidth, innerHeight);
    }

    public int getWidth() {
        return innerWidth + 2 * innerOffsetX;
    }

    // Challenge getHeight(innerHeight) and set(innerWidth, innerHeight) are not atomic,
    // they should be called after each other immediately
    public int getHeight() {
        return getHeight(innerHeight);
    }

    /**
     * Outer height for a given inner height without changing state, e.g. 40 with an 8 offset gives
     * 56.
     */
    public int getHeight(int innerHeight) {
        return innerHeight + 2 * innerOffsetY;
    }

    public int getInnerOffsetX() {
        return innerOffsetX;
    }

    public int getInnerOffsetY() {
        return innerOffsetY;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    // Reads the layers manager once, so a concurrent set() doesn't swap it mid-draw
    public void draw(RGraphics graphics, int x, int y) {
        RLayersManager layersManager = this.layersManager;
        if (layersManager == null) {
            return;
        }

        graphics.drawLayersManager(layersManager, x, y);

        int innerX = x + innerOffsetX;
        int innerY = y + innerOffsetY;
        // Background, left and top edges are tiled on every draw and cropped to the inner size, on
        // top of the layers manager.
        graphics.fillAreaWithImage(backgroundImage, innerX, innerY, innerWidth, innerHeight);
        graphics.fillAreaWithImage(verticalImage, x, innerY, verticalImage.getWidth(), innerHeight);
        graphics.fillAreaWithImage(horizontalImage, innerX, y, innerWidth, horizontalImage.getHeight());
    }

    /**
     * One sprite per tile; transformation is one of the RSpriteTransformation codes.
     */
    private void addSprite(RLayersManager manager, RImage image, short transformation, int x, int y) {
        RSprite sprite = layerFactory.createSprite(image);
        sprite.setTransformation(transformation);
        sprite.setPosition(x, y);
        manager.append(sprite);
    }
}
