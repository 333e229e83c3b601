/*
 * Holds RMenu's settings: the frame images, the grid width limit, the bottom button labels, the
 * padding factor, the label color and the cursor image.
 */
package regent3000.drawing.menu;

import regent3000.drawing.RColor;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;

public class RMenuConfig {
    public final RRectangleImages images;
    /**
     * Maximum number of items per grid row; it is also the pointer step for UP and DOWN.
     */
    public final int itemsInRowMaxCount;
    public final String confirmStr;
    public final String cancelStr;
    /**
     * Multiplied by the first item's image width and then floored to give RMenu's padding.
     */
    public final double paddingCoef;
    public final RColor textColor;
    public final RImage cursor;

    public RMenuConfig(
            RRectangleImages images,
            int itemsInRowMaxCount,
            String confirmStr,
            String cancelStr,
            double paddingCoef,
            RColor textColor,
            RImage cursor
    ) {
        this.images = images;
        this.itemsInRowMaxCount = itemsInRowMaxCount;
        this.confirmStr = confirmStr;
        this.cancelStr = cancelStr;
        this.paddingCoef = paddingCoef;
        this.textColor = textColor;
        this.cursor = cursor;
    }
}
