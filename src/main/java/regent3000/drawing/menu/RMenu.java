/*
 * Shows a grid of menu items, each an image above a word-wrapped label, in a framed rectangle
 * centred on the screen, and runs the chosen item's action. show loads the items, and draw lets
 * updateView rebuild the cached column widths, row heights and wrapped lines when the drawing size
 * changes. draw then paints the items and records their hit rectangles. Keys, touches and the
 * bottom buttons end either in executeSelectedAction or in hiding the menu, which isActive
 * reports.
 */
package regent3000.drawing.menu;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RCollections;
import regent3000.core.RMath;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

public class RMenu {
    private final RMenuConfig menuConfig;
    private final RDrawableRectangle drawingRectangle;
    /**
     * Must hold at least one item, because padding and the minimum item width come from the first
     * item's image.
     */
    private List<RMenuItem> items;
    private int pointer;
    /**
     * Pixel gap above, between and below rows; it also widens the minimum item width by this much
     * on each side.
     */
    private int padding;
    private boolean isShown = false;

    /**
     * Hit areas from the latest draw in item order, so a touch needs a draw first.
     */
    private RRectangle[] itemRectangles;

    /**
     * Cache from updateView: the widest item per column, the tallest item per row, and each item's
     * wrapped label lines.
     */
    private int[] columnTotalWidths;
    private int[] rowTotalHeights;
    private List<String>[] itemsLines;
    /**
     * Drawing size the cache was built for; show sets -1 to mark it stale.
     */
    private int lastRenderedWidth;
    private int lastRenderedHeight;

    public RMenu(
            RMenuConfig menuConfig,
            RLayerFactory layers
    ) {
        this.menuConfig = menuConfig;
        drawingRectangle = new RDrawableRectangle(layers, menuConfig.images);
    }

    public void show(RMenuItemsList items) {
        this.items = items.get();
        pointer = 0;
        // E.g. a first image 64 wide with paddingCoef 0.125 gives a padding of 8.
        padding = RMath.floor(this.items.get(0).image.getWidth() * menuConfig.paddingCoef);
        lastRenderedWidth = -1;
        lastRenderedHeight = -1;
        isShown = true;
    }

    public boolean isActive() {
        return isShown;
    }

    public void draw(RGraphics graphics, RDrawingSettings settings) {
        updateView(graphics, settings);

        int x = (settings.width - drawingRectangle.getWidth()) / 2;
        int y = (settings.height - drawingRectangle.getHeight()) / 2;
        drawingRectangle.draw(graphics, x, y);
        int startX = x + drawingRectangle.getInnerOffsetX();
        // This top padding is one of the (rowsCount + 1) paddings counted into the frame height.
        int startY = y + drawingRectangle.getInnerOffsetY() + padding;

        graphics.setColor(menuConfig.textColor);
        int itemsInRowCount = getItemsInRowCount();
        itemRectangles = new RRectangle[items.size()];
        for (int i = 0; i < items.size(); i++) {
            int xIndex = i % itemsInRowCount;
            int width = columnTotalWidths[xIndex];
            int yIndex = i / itemsInRowCount;
            int height = rowTotalHeights[yIndex];

            int itemX = startX;
            // Each earlier column adds its width plus spacePadding, and each earlier row its
            // height plus padding; e.g. widths 90 and 100 with spacePadding 6 put column 2 at
            // startX + 202.
            for (int j = 0; j < xIndex; j++) itemX += columnTotalWidths[j] + settings.spacePadding;
            int itemY = startY;
            for (int j = 0; j < yIndex; j++) itemY += rowTotalHeights[j] + padding;
            itemRectangles[i] = new RRectangle(itemX, itemY, width, height);

            RImage image = items.get(i).image;
            graphics.drawImage(image, itemX + (width - image.getWidth()) / 2, itemY);
            // As ROldMenu's list marks its row, the pointer's item gets the cursor at its left edge.
            if (pointer == i) {
                graphics.drawImage(menuConfig.cursor, itemX, itemY + (image.getHeight() - menuConfig.cursor.getHeight()) / 2);
            }
            itemY += image.getHeight();
            for (var line : itemsLines[i]) {
                graphics.drawString(line, itemX + (width - graphics.getStringWidth(line)) / 2, itemY);
                itemY += settings.rowHeight;
            }
        }
    }

    /**
     * All moves wrap through changePointer, and UP and DOWN step by itemsInRowMaxCount; e.g. with
     * 7 items, maximum 3 and pointer 5, DOWN gives 1.
     */
    public void handleKeyboardEvent(RKeyboardEvent event) {
        switch (event.key) {
            case RKey.LEFT -> changePointer(-1);
            case RKey.RIGHT -> changePointer(1);
            case RKey.UP -> changePointer(-menuConfig.itemsInRowMaxCount);
            case RKey.DOWN -> changePointer(menuConfig.itemsInRowMaxCount);
            case RKey.FIRE -> executeSelectedAction();
        }
    }

    /**
     * The first item whose rectangle holds the touch is selected and run; a touch outside every
     * item does nothing.
     */
    public void handleTouchEvent(RTouchEvent event) {
        for (int i = 0; i < itemRectangles.length; i++) {
            if (itemRectangles[i].contains(event)) {
                pointer = i;
                executeSelectedAction();
                break;
            }
        }
    }

    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState state = new RBottomButtonsState();
        state.leftButtonState = new RBottomButtonState(menuConfig.confirmStr, this::executeSelectedAction);
        state.rightButtonState = new RBottomButtonState(menuConfig.cancelStr, () -> isShown = false);
        return state;
    }

    /**
     * The step is taken modulo items.size(), so one correction wraps back into range; e.g. 5
     * items, pointer 1, delta -3 gives 3, and 2 items, pointer 0, delta -3 gives 1.
     */
    private void changePointer(int delta) {
        pointer += delta % items.size();
        if (pointer < 0) {
            pointer += items.size();
        } else if (pointer >= items.size()) {
            pointer -= items.size();
        }
    }

    /**
     * The menu is hidden before the action runs, so an action that calls show again leaves the new
     * menu shown.
     */
    private void executeSelectedAction() {
        isShown = false;
        items.get(pointer).action.run();
    }

    /**
     * Labels wrap to the first image's width plus padding on both sides. A column is as wide as
     * its widest item, never below that width, and a row is as tall as its tallest item, counted
     * as image height plus rowHeight per line.
     */
    private void updateView(RGraphics graphics, RDrawingSettings settings) {
        if (lastRenderedWidth == settings.width && lastRenderedHeight == settings.height) {
            return;
        }
        lastRenderedWidth = settings.width;
        lastRenderedHeight = settings.height;
        int maxItemsImageWidth = items.get(0).image.getWidth();
        int minItemWidth = maxItemsImageWidth + padding * 2;

        int rowsCount = getRowsCount();
        int itemsInRowCount = getItemsInRowCount();

        itemsLines = new List[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemsLines[i] = buildLines(graphics, items.get(i).label, minItemWidth);
        }

        columnTotalWidths = new int[itemsInRowCount];
        rowTotalHeights = new int[rowsCount];
        for (int i = 0; i < itemsLines.length; i++) {
            List<String> lines = itemsLines[i];
            var linesWidths = RCollections.mapToIntArray(lines, graphics::getStringWidth);
            int width = RMath.max(RMath.max(linesWidths), minItemWidth);

            int xIndex = i % itemsInRowCount;
            if (columnTotalWidths[xIndex] < width) {
                columnTotalWidths[xIndex] = width;
            }
            int yIndex = i / itemsInRowCount;
            int height = items.get(i).image.getHeight() + settings.rowHeight * lines.size();
            if (rowTotalHeights[yIndex] < height) {
                rowTotalHeights[yIndex] = height;
            }
        }

        // E.g. 2 rows of 80 and 100 with padding 8 give a height of 3 * 8 + 180 = 204; the width
        // adds spacePadding only between columns.
        int drawingRectangleWidth = (itemsInRowCount - 1) * settings.spacePadding + RMath.sum(columnTotalWidths);
        int drawingRectangleHeight = (rowsCount + 1) * padding + RMath.sum(rowTotalHeights);
        drawingRectangle.set(drawingRectangleWidth, drawingRectangleHeight);
    }

    /**
     * Greedy word wrap: words join with single spaces while the line fits maxWidth, and a word
     * wider than maxWidth still gets its own line. An empty text gives no lines.
     */
    private static List<String> buildLines(RGraphics graphics, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            if (!line.equals("")) {
                String result = line + " " + word;
                if (graphics.getStringWidth(result) > maxWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = result;
                }
            } else {
                line = word;
            }
        }
        if (!line.equals("")) {
            lines.add(line);
        }
        return lines;
    }

    private int getItemsInRowCount() {
        return RMath.min(items.size(), menuConfig.itemsInRowMaxCount);
    }

    /**
     * Ceiling division; e.g. 7 items in rows of 3 give 2 full rows plus 1, so 3 rows.
     */
    private int getRowsCount() {
        int itemsInRowCount = getItemsInRowCount();
        int rowsCount = items.size() / itemsInRowCount;
        if (itemsInRowCount * rowsCount != items.size()) {
            rowsCount++;
        }
        return rowsCount;
    }
}
