/*
 * Shows a horizontal strip of equal-sized images, sized from the first, centred on a moving pixel
 * position, with a cursor sprite over the image under the centre. set must come first. draw places
 * the layer view and records the strip's rectangle, and the handlers then shift the centre within
 * the strip's ends.
 */
package regent3000.drawing.scrolling;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

public class RImagesRow {

    private final RLayerFactory layerFactory;
    /**
     * Strip coordinate shown at the screen centre.
     */
    private int xShift;
    private int imagesCount, imageWidth, imageHeight;
    private RLayersManager layersManager;
    private RSprite cursor;
    private RRectangle drawingRectangle;

    public RImagesRow(RLayerFactory layerFactory) {
        this.layerFactory = layerFactory;
    }

    public void set(RImage cursorImage, RImage[] images) {
        imageWidth = images[0].getWidth();
        imageHeight = images[0].getHeight();
        imagesCount = images.length;
        cursor = layerFactory.createSprite(cursorImage, imageWidth, imageHeight);
        layersManager = layerFactory.createLayersManager();
        layersManager.append(cursor);
        for (int i = 0; i < images.length; i++) {
            RSprite s = layerFactory.createSprite(images[i]);
            s.setPosition(imageWidth * i, 0);
            s.setIsVisible(true);
            layersManager.append(s);
        }
        // Starts on the middle image, the left one of the middle two for an even count: 4 images
        // of width 50 give index 1 and xShift 75.
        final int imageIndex = images.length % 2 == 0 ? (images.length / 2 - 1) : (images.length / 2);
        xShift = imageIndex * imageWidth + imageWidth / 2;
        drawingRectangle = new RRectangle(0, 0, 0, 0);
    }

    public int getCurrentIndex() {
        // Clamping keeps this between 0 and imagesCount - 1.
        return xShift / imageWidth;
    }

    public int draw(RGraphics graphics, RDrawingSettings dSettings, int blockStartY) {
        // Starting the view half a screen left of xShift puts that position at the screen centre.
        final int leftPixel = xShift - dSettings.width / 2;
        final int xShiftIndex = xShift / imageWidth;

        layersManager.setViewWindow(leftPixel, 0, dSettings.width, imageHeight);
        cursor.setPosition(xShiftIndex * imageWidth, 0);
        graphics.drawLayersManager(layersManager, 0, blockStartY);

        drawingRectangle = new RRectangle(0, blockStartY, dSettings.width, imageHeight);
        // Returns the y just below the strip for the next block.
        return blockStartY + imageHeight;
    }

    public boolean tryHandleKeyboardEvent(RKeyboardEvent event) {
        if (event.key == RKey.LEFT) {
            changeXShift(-imageWidth);
        } else if (event.key == RKey.RIGHT) {
            changeXShift(imageWidth);
        } else {
            return false;
        }
        return true;
    }

    public boolean tryHandleTouchEvent(RTouchEvent event) {
        if (!drawingRectangle.contains(event)) {
            return false;
        }

        // Moves by the tap's distance from the strip centre, bringing the tapped image to the
        // middle: width 240 and a tap at 200 shift by 80.
        changeXShift(event.x - drawingRectangle.width / 2);
        return true;
    }

    public boolean tryHandleDragEvent(RDragEvent event) {
        if (!drawingRectangle.contains(event)) {
            return false;
        }

        // The strip follows the finger.
        changeXShift(-event.xChange);
        return true;
    }

    private void changeXShift(int value) {
        xShift += value;
        // The centre stays within half an image of each end; 4 images of width 50 allow 25 to 175.
        final int leftSidePixels = imageWidth / 2;
        final int rightSidePixels = imagesCount * imageWidth - imageWidth / 2;
        if (xShift < leftSidePixels) {
            xShift = leftSidePixels;
        } else if (xShift > imagesCount * imageWidth - imageWidth / 2) {
            xShift = rightSidePixels;
        }
    }

}
