/*
 * Draws a framed, centred menu of string labels in one of two layouts. The first is a vertical
 * text list with a cursor and highlight color. The second is a grid of up to three items per row,
 * each an image above its wrapped label, used when a default item image is configured and the
 * caller does not pass noImages. setMenuList stores the labels and flags a pointer check; each
 * draw applies that check, recomputes the whole layout in updateMenuView, then paints the items
 * and records hit rectangles for handleTouchEvent. The pointer moves through changePointer or
 * touch and is read back by getCurrentName or getCurrentPointer, and no action is run here.
 */
package regent3000.drawing.menu;

import regent3000.core.RArrays;
import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RTouchEvent;

public class ROldMenu {
    private final ROldMenuConfig menuConfig;
    private final RDrawableRectangle drawingRectangle;
    /**
     * Never longer than itemsMaxCount; it starts empty so draw and touch do nothing before
     * setMenuList.
     */
    private String[] items = new String[0];
    private int pointer = 0;
    /**
     * Set by setItems so that the next draw decides, through keepPointer, whether the pointer
     * returns to the first item.
     */
    private boolean needToCheckPointerReset = false;
    private RRectangle[] itemsRectangles;

    /**
     * Layout from updateMenuView, rebuilt on every draw: the wrapped lines and column widths for
     * the grid, the line count per grid row, and the pixel height per grid row or per text row.
     */
    private RList[] itemsLines;
    private int[] widths;
    private int[] rowsLinesCount;
    private int[] rowsHeights;
    /**
     * True when the last layout used the image grid.
     */
    private boolean withImages;

    public ROldMenu(
            ROldMenuConfig menuConfig,
            RLayerFactory layers
    ) {
        this.menuConfig = menuConfig;
        drawingRectangle = new RDrawableRectangle(layers, menuConfig.images);
    }

    public void setMenuList(String[] items) {
        setItems(items);
    }

    public void setMenuList(RList list) {
        setItems(list.toStringArray());
    }

    /**
     * keepPointer matters only on the first draw after a new list is set; noImages forces the text
     * list even when images are configured.
     */
    public void draw(RGraphics graphics, RDrawingSettings settings, boolean keepPointer, boolean noImages) {
        if (items.length == 0) {
            return;
        }
        if (needToCheckPointerReset) {
            if (!keepPointer) {
                pointer = 0;
            }
            needToCheckPointerReset = false;
        }
        updateMenuView(graphics, settings, noImages);
        itemsRectangles = new RRectangle[items.length];
        if (withImages) {
            if (widths == null) {
                return;
            }
        }

        int x = (settings.width - drawingRectangle.getWidth()) / 2;
        int y = (settings.height - drawingRectangle.getHeight()) / 2;
        drawingRectangle.draw(graphics, x, y);
        // Content starts smallPadding inside the frame, matching the two smallPaddings added to
        // its size in updateMenuView.
        int startX = x + drawingRectangle.getInnerOffsetX() + settings.smallPadding;
        int startY = y + drawingRectangle.getInnerOffsetY() + settings.smallPadding;

        graphics.setColor(menuConfig.itemColor);
        if (withImages)
        {
            int itemsInRowCount = getItemsInRowCount();
            for (int i = 0; i < items.length; i++)
            {
                var width = getItemWidth(i);

                // An item's x adds the widths of the earlier columns in its row, and its y the
                // heights of the earlier rows, with no gaps between them.
                int xIndex = i % widths.length;
                int itemX = startX;
                for (int j = 0; j < xIndex; j++) itemX += getItemWidth(j);
                int yIndex = i / itemsInRowCount;
                int itemY = startY;
                for (int j = 0; j < yIndex; j++) itemY += rowsHeights[j];

                // Each item draws its own image, looked up by label, while row heights were
                // measured with the default image's height.
                RImage image = RMenuImagesRepository.getOrDefault(items[i]);
                RList lines = itemsLines[i];
                int rowHeight = getWithImagesRowHeight(settings);
                int itemHeight = image.getHeight();
                for (int l = 0; l < lines.size(); l++) itemHeight += rowHeight;
                // The hit rectangle spans the image plus this item's own lines, not the full row
                // height.
                itemsRectangles[i] = new RRectangle(itemX, itemY, width, itemHeight);

                graphics.drawImage(image, itemX + (width - image.getWidth()) / 2, itemY);
                itemY += image.getHeight();
                for (int j = 0; j < lines.size(); j++) {
                    String line = (String)lines.get(j);
                    graphics.drawString(line, itemX + (width - graphics.getStringWidth(line)) / 2, itemY);
                    itemY += rowHeight;
                }
            }
        }
        else
        {
            for (int i = 0; i < items.length; i++)
            {
                // The selected row gets the cursor and selectedItemColor, and the color goes back
                // to itemColor right after its text.
                if (pointer == i) {
                    graphics.drawImageRowCenter(menuConfig.cursor, startX, startY);
                    graphics.setColor(menuConfig.selectedItemColor);
                }
                graphics.drawString(items[i], startX + menuConfig.cursor.getWidth() + settings.smallPadding, startY);
                if (pointer == i) {
                    graphics.setColor(menuConfig.itemColor);
                }
                // Text rows are hit-tested across the whole inner width of the frame.
                itemsRectangles[i] = new RRectangle(startX, startY, drawingRectangle.getInnerWidth(), rowsHeights[i]);
                startY += rowsHeights[i];
            }
        }
    }

    public String getCurrentName() {
        return items[pointer];
    }

    public int getCurrentPointer() {
        return pointer;
    }

    /**
     * Any delta wraps into range; e.g. with 4 items, pointer 0 and delta -9 the pointer goes -9,
     * -5, -1, 3. With no items the loops would never end, so the early return is needed.
     */
    public void changePointer(int delta) {
        if (items.length == 0) {
            return;
        }
        pointer += delta;
        while (pointer < 0) pointer += items.length;
        while (pointer >= items.length) pointer -= items.length;
    }

    /**
     * Only moves the pointer to the touched item and reports true; running anything is left to the
     * caller.
     */
    public boolean handleTouchEvent(RTouchEvent event) {
        if (items.length == 0) {
            return false;
        }
        for (int i = 0; i < itemsRectangles.length; i++) {
            if (itemsRectangles[i].contains(event)) {
                pointer = i;
                return true;
            }
        }
        return false;
    }

    /**
     * A list of up to itemsMaxCount labels is kept as the same array; a longer one is copied into
     * a new array that holds only its first itemsMaxCount labels.
     */
    private void setItems(String[] items) {
        if (items.length <= menuConfig.itemsMaxCount) {
            this.items = items;
        } else {
            this.items = new String[menuConfig.itemsMaxCount];
            RArrays.copy(items, 0, this.items, 0, menuConfig.itemsMaxCount);
        }
        needToCheckPointerReset = true;
    }

    private void updateMenuView(RGraphics graphics, RDrawingSettings settings, boolean noImages) {
        // Keeps the pointer valid when keepPointer kept an index beyond the end of a shorter new
        // list.
        if (pointer > 0 && pointer >= items.length) {
            pointer = 0;
        }
        withImages = menuConfig.defaultItemImage != null && !noImages;

        int drawingRectangleWidth = 0;
        int drawingRectangleHeight = 0;
        if (withImages)
        {
            // Wrap width is the default image widened by itemImageWidthPaddingCoef on each side,
            // less smallPadding on both sides; e.g. image width 64, coef 0.25 and smallPadding 4
            // give floor(96) - 8 = 88.
            int itemWidth = RMath.floor(menuConfig.defaultItemImage.getWidth() * (1.0 + 2.0 * menuConfig.itemImageWidthPaddingCoef)) - settings.smallPadding * 2;

            int rowsCount = getRowsCount();
            itemsLines = new RList[items.length];
            for (int i = 0; i < items.length; i++)
            {
                itemsLines[i] = new RList();
                String line = "";
                for (String word : RStrings.split(items[i], " ")) {
                    if (!line.equals("")) {
                        String result = line + " " + word;
                        // A break is taken only while fewer than itemLinesMaxCount - 1 lines are
                        // stored, and the rest of the label joins the last line; e.g. with a
                        // maximum of 2, every word after the first break stays on line two.
                        if (graphics.getStringWidth(result) > itemWidth && itemsLines[i].size() < menuConfig.itemLinesMaxCount - 1) {
                            itemsLines[i].add(line);
                            line = word;
                        } else {
                            line = result;
                        }
                    } else {
                        line = word;
                    }
                }
                if (!line.equals("")) {
                    itemsLines[i].add(line);
                }
            }

            int itemsInRowCount = getItemsInRowCount();
            // Columns start at the wrap width and rows at itemLinesMinCount lines. A column then
            // grows to its widest line plus smallPadding on both sides, and a row to the most
            // lines of any item in it.
            widths = new int[itemsInRowCount];
            for (int i = 0; i < widths.length; i++) {
                widths[i] = itemWidth;
            }
            rowsLinesCount = new int[rowsCount];
            for (int i = 0; i < rowsLinesCount.length; i++) {
                rowsLinesCount[i] = menuConfig.itemLinesMinCount;
            }

            for (int i = 0; i < itemsLines.length; i++) {
                RList lines = itemsLines[i];
                int maxWidth = 0;
                for (int j = 0; j < lines.size(); j++) {
                    var width = graphics.getStringWidth((String)lines.get(j)) + settings.smallPadding * 2;
                    if (maxWidth < width) {
                        maxWidth = width;
                    }
                }
                int xIndex = i % itemsInRowCount;
                if (widths[xIndex] < maxWidth) {
                    widths[xIndex] = maxWidth;
                }
                int yIndex = i / itemsInRowCount;
                if (rowsLinesCount[yIndex] < lines.size()) {
                    rowsLinesCount[yIndex] = lines.size();
                }
            }

            for (int i = 0; i < widths.length; i++) {
                drawingRectangleWidth += widths[i];
            }

            rowsHeights = new int[rowsCount];
            int rowHeight = getWithImagesRowHeight(settings);
            for (int i = 0; i < rowsHeights.length; i++) {
                // Row height is the default image height plus rowHeight for each line of that row.
                rowsHeights[i] = menuConfig.defaultItemImage.getHeight() + rowsLinesCount[i] * rowHeight;
                drawingRectangleHeight += rowsHeights[i];
            }
        }
        else
        {
            int rowHeight = settings.rowHeight;
            rowsHeights = new int[items.length];
            int itemMaxWidth = 0;
            for (int i = 0; i < items.length; i++) {
                int itemWidth = graphics.getStringWidth(items[i]);
                if (itemWidth > itemMaxWidth) {
                    itemMaxWidth = itemWidth;
                }
                rowsHeights[i] = rowHeight;
            }
            // The list is as wide as the cursor, spacePadding and the widest label together.
            drawingRectangleWidth = menuConfig.cursor.getWidth() + settings.spacePadding + itemMaxWidth;
            // The last row counts only textHeight, not a full rowHeight; e.g. 3 items, rowHeight
            // 20 and textHeight 14 give 60 - 6 = 54.
            drawingRectangleHeight = items.length * rowHeight - (rowHeight - settings.textHeight);
        }

        // Both layouts get smallPadding on every side of the content.
        drawingRectangleWidth += settings.smallPadding * 2;
        drawingRectangleHeight += settings.smallPadding * 2;
        drawingRectangle.set(drawingRectangleWidth, drawingRectangleHeight);
    }

    private int getItemWidth(int itemIndex) {
        if (!withImages) return drawingRectangle.getWidth();
        return widths[itemIndex % widths.length];
    }

    private int getItemsInRowCount() {
        if (!withImages) return 1;
        // The grid holds at most three items per row, or fewer when the list is shorter; the text
        // list has one item per row.
        return RMath.min(items.length, 3);
    }

    /**
     * Ceiling division of the item count by the items per row; e.g. 5 items in rows of 3 need 2
     * rows.
     */
    private int getRowsCount() {
        int itemsInRowCount = getItemsInRowCount();
        int rowsCount = items.length / itemsInRowCount;
        if (itemsInRowCount * rowsCount != items.length) {
            rowsCount++;
        }
        return rowsCount;
    }

    private int getWithImagesRowHeight(RDrawingSettings settings) {
        return settings.rowHeight;
    }
}
