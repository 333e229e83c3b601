/*
 * Draws the top header: a framed rectangle across the width, a centered title row and a centered
 * resources row below it, then the notification icons at the inner left edge. It returns the
 * frame's height so the caller can place the content below it. The frame is two rows tall only
 * when there is a title and resources are shown.
 */
package wte1.drawing;

import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.element.RDrawableElement;
import regent3000.drawing.element.RElementsDrawer;
import regent3000.drawing.layers.RLayerFactory;

import wte.common.Colors;
import wte.common.GameState;
import wte.images.Images;

public class Wte1Header implements Wte1HeaderExtensions {

    private final GameState gameState;
    private final HeaderNotifications headerNotifications;
    /**
     * Built once from four header images and resized on every draw.
     */
    private final RDrawableRectangle drawableRectangle;

    public Wte1Header(GameState gameState, HeaderNotifications headerNotifications, RLayerFactory factory) {
        this.gameState = gameState;
        this.headerNotifications = headerNotifications;

        RRectangleImages images = new RRectangleImages(
                Images.headerHorizontal,
                Images.headerVertical,
                Images.headerCorner,
                Images.headerBackground
        );

        drawableRectangle = new RDrawableRectangle(factory, images);
    }

    @Override
    public int draw(RGraphics graphics, RDrawingSettings drawingSettings, RElementsList title, boolean showResources) {
        graphics.setColor(Colors.MAIN);
        int width = drawingSettings.width;
        // The inner offset is taken off on both sides. For example, width 480 and offset 12 give
        // 456.
        int drawableRectangleWidth = width - drawableRectangle.getInnerOffsetX() * 2;
        // With only a title, only resources, or neither, the frame is one row tall. The
        // notification icons still share that row.
        int drawableRectangleSize = title != null && showResources ? 2 : 1;
        drawableRectangle.set(drawableRectangleWidth, drawableRectangleSize * drawingSettings.rowHeight);
        drawableRectangle.draw(graphics, 0, 0);

        // The frame is drawn at 0,0, so content starts at its inner top offset.
        int titleY = drawableRectangle.getInnerOffsetY();

        if (title != null) {
            RDrawableElement[] elements = title.get();
            RElementsDrawer elementsDrawer = new RElementsDrawer(elements, graphics, drawingSettings);
            int elementsWidth = elementsDrawer.getSize(0).maxWidth;
            // Centered across the full drawing width: 480 wide with 200-wide elements gives x =
            // 140.
            elementsDrawer.drawFixedWidthRow(0, elementsWidth, (width - elementsWidth) / 2, titleY);
            // Moves down one row, so the resources appear below the title rather than on top of
            // it.
            titleY += drawingSettings.rowHeight;
        }

        if (showResources) {
            RElementsList resourcesList = getResources();
            RElementsDrawer elementsDrawer = new RElementsDrawer(resourcesList.get(), graphics, drawingSettings);
            int elementsWidth = elementsDrawer.getSize(0).maxWidth;
            elementsDrawer.drawFixedWidthRow(0, elementsWidth, (width - elementsWidth) / 2, titleY);
        }

        // The icons start inside the frame, one space padding in from its inner left edge, on the
        // first row.
        int notificationsX = drawableRectangle.getInnerOffsetX() + drawingSettings.spacePadding;
        headerNotifications.draw(graphics, drawingSettings, notificationsX, drawableRectangle.getInnerOffsetY());

        return drawableRectangle.getHeight();
    }

    /**
     * Each value is followed by its icon, and space padding separates the three pairs.
     */
    private RElementsList getResources() {
        RElementsList resources = new RElementsList();
        resources.addInt(gameState.gold);
        resources.addRowCenterImage(Images.gold);
        resources.addSpacePadding();
        resources.addInt(gameState.crystals);
        resources.addRowCenterImage(Images.crystal);
        resources.addSpacePadding();
        resources.addInt(gameState.coinsOfEast);
        resources.addRowCenterImage(Images.coinOfEast);

        return resources;
    }
}
