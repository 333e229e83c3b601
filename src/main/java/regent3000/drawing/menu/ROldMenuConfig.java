/*
 * Holds ROldMenu's settings: the frame images, the text colors and cursor for the text list, and
 * the limits and default image used by the image grid.
 */
package regent3000.drawing.menu;

import regent3000.drawing.RColor;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;

public class ROldMenuConfig
{
    public final RRectangleImages images;
    /**
     * setMenuList drops any labels beyond this count.
     */
    public final int itemsMaxCount;

    public final int itemsInRowMaxCount;
    /**
     * Every grid row reserves at least itemLinesMinCount label lines, and itemLinesMaxCount caps
     * how many lines a label wraps into.
     */
    public final int itemLinesMinCount;
    public final int itemLinesMaxCount;
    public final double itemImageWidthPaddingCoef;

    public final RColor itemColor;
    public final RColor selectedItemColor;
    public final RImage cursor;
    /**
     * When this is null, ROldMenu always uses the text list.
     */
    public final RImage defaultItemImage;

    public ROldMenuConfig(
            RRectangleImages images,
            int itemsMaxCount,
            int itemsInRowMaxCount,
            int itemLinesMinCount,
            int itemLinesMaxCount,
            double itemImageWidthPaddingCoef,
            RColor itemColor,
            RColor selectedItemColor,
            RImage cursor,
            RImage defaultItemImage
    )
    {
        this.images = images;
        this.itemsMaxCount = itemsMaxCount;
        this.itemsInRowMaxCount = itemsInRowMaxCount;
        this.itemLinesMinCount = itemLinesMinCount;
        this.itemLinesMaxCount = itemLinesMaxCount;
        this.itemImageWidthPaddingCoef = itemImageWidthPaddingCoef;
        this.itemColor = itemColor;
        this.selectedItemColor = selectedItemColor;
        this.cursor = cursor;
        this.defaultItemImage = defaultItemImage;
    }
}
