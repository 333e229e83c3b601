/*
 * Abstracts a drawing surface. Implementations supply font metrics, color, image and string
 * drawing, rectangle fills and layer rendering. The default methods build centering, tiling and
 * clipping on top of those primitives. The clipping helpers compute the visible part against an
 * RRectangle themselves before calling a primitive.
 */
package regent3000.drawing;

import regent3000.drawing.layers.RLayersManager;

public interface RGraphics {
    int getStringWidth(String text, RFont font);

    RFont getFont();

    void setFont(RFont font);

    void setColor(RColor color);

    int drawImage(RImage image, int x, int y);

    int drawImage(RImage image, int x, int y, int sourceX, int sourceY, int width, int height);

    int drawString(String text, int x, int y);

    void fillRectangle(int x, int y, int width, int height);

    void drawLayersManager(RLayersManager layersManager, int x, int y);

    default int getStringWidth(String text) {
        return getStringWidth(text, getFont());
    }

    /**
     * Width of the int's decimal text in the current font.
     */
    default int getIntWidth(int i) {
        return getStringWidth("" + i);
    }

    default void drawStringXCenter(final String text, int x, int y) {
        // The result is (x - width) / 2, so x acts as a total span from zero: x 240 and text width
        // 40 draw at 100.
        drawString(text, (x - getStringWidth(text)) / 2, y);
    }

    default int drawInt(int i, int x, int y) {
        return drawString("" + i, x, y);
    }

    default int drawImageRowCenter(RImage image, int x, int rowY) {
        // Centers the image within the font's text height: text 20 and image 12 shift it down by
        // 4.
        return drawImage(image, x, rowY + (getFont().getTextHeight() - image.getHeight()) / 2);
    }

    /**
     * Tiles from the top-left and crops the last column and row. Width 50 with a 20-wide image
     * draws widths 20, 20 and 10. A zero or negative area draws nothing.
     */
    default void fillAreaWithImage(RImage image, int x, int y, int width, int height) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        int xRight = x + width;
        int yBottom = y + height;

        for (int xi = x; xi < xRight; xi += imageWidth) {
            for (int yi = y; yi < yBottom; yi += imageHeight) {
                drawImage(
                        image, xi, yi,
                        0, 0,
                        xRight - xi > imageWidth ? imageWidth : xRight - xi,
                        yBottom - yi > imageHeight ? imageHeight : yBottom - yi
                );
            }
        }
    }

    /**
     * Nothing is drawn unless the areas overlap; edges that only touch count as no overlap,
     * because the borders are half-open.
     */
    default void fillRectangleInBorders(int x, int y, int width, int height, RRectangle borders) {
        int x2 = x + width;
        int y2 = y + height;
        if (x2 <= borders.x
                || x >= borders.x + borders.width
                || y2 <= borders.y
                || y >= borders.y + borders.height) {
            return;
        }
        if (x < borders.x) {
            // Trims the left overflow; x2 was saved before the shift, so the right check still
            // uses the true right edge.
            width -= borders.x - x;
            x = borders.x;
        }
        if (x2 > borders.x + borders.width) {
            width -= x2 - (borders.x + borders.width);
        }
        if (y < borders.y) {
            height -= borders.y - y;
            y = borders.y;
        }
        if (y2 > borders.y + borders.height) {
            height -= y2 - (borders.y + borders.height);
        }
        fillRectangle(x, y, width, height);
    }

    default void drawImageInBorders(RImage image, int x, int y, RRectangle borders) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        int x2 = x + imageWidth;
        int y2 = y + imageHeight;

        // Same overlap test as the rectangle fill, using the image's own size.
        if (x2 <= borders.x
                || x >= borders.x + borders.width
                || y2 <= borders.y
                || y >= borders.y + borders.height) {
            return;
        }

        // When both the first and last pixel are inside, the whole image is drawn without a source
        // rectangle.
        if (borders.contains(x, y) && borders.contains(x2 - 1, y2 - 1)) {
            drawImage(image, x, y);
            return;
        }

        int imageX = 0;
        if (x < borders.x) {
            // The source offset skips the hidden part: borders.x 10, x 4 and width 20 give source
            // 6, width 14, drawn at 10.
            imageX += borders.x - x;
            imageWidth -= imageX;
            x = borders.x;
        }
        if (x2 > borders.x + borders.width) {
            imageWidth -= x2 - (borders.x + borders.width);
        }
        int imageY = 0;
        if (y < borders.y) {
            imageY += borders.y - y;
            imageHeight -= imageY;
            y = borders.y;
        }
        if (y2 > borders.y + borders.height) {
            imageHeight -= y2 - (borders.y + borders.height);
        }
        drawImage(image, x, y, imageX, imageY, imageWidth, imageHeight);
    }
}
