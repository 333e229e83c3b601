/*
 * Draws the shared header: a framed bar spanning the screen width, one row of elements centred in
 * it, and header notifications at its left. It returns the bar's height, which screens use as
 * their header height.
 */
package wte2.drawing;

import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.element.RDrawableElement;
import regent3000.drawing.element.RElementsDrawer;
import regent3000.drawing.layers.RLayerFactory;

import wte.common.Colors;
import wte.images.Images;

import wte1.drawing.HeaderNotifications;

public class Wte2Header implements Wte2HeaderExtensions {

    private final HeaderNotifications headerNotifications;
    private final RDrawableRectangle drawableRectangle;

    public Wte2Header(HeaderNotifications headerNotifications, RLayerFactory layerFactory) {
        this.headerNotifications = headerNotifications;
        RRectangleImages rectangleImages = new RRectangleImages(
                Images.headerHorizontal, Images.headerVertical, Images.headerCorner, Images.headerBackground);
        this.drawableRectangle = new RDrawableRectangle(layerFactory, rectangleImages);
    }

    @Override
    public int draw(RGraphics graphics, RDrawingSettings drawingSettings, RElementsList elementsList) {
        graphics.setColor(Colors.MAIN);
        // The frame's inner offset is taken off both sides; a width of 240 with an offset of 8
        // gives 224.
        int headerWidth = drawingSettings.width - this.drawableRectangle.getInnerOffsetX() * 2;
        this.drawableRectangle.set(headerWidth, drawingSettings.rowHeight);
        this.drawableRectangle.draw(graphics, 0, 0);
        RDrawableElement[] elements = elementsList.get();
        RElementsDrawer profileDrawer = new RElementsDrawer(elements, graphics, drawingSettings);
        // The width of row 0 alone decides the centring, so only the first row of the list is laid
        // out.
        int rowWidth = profileDrawer.getSize(0).maxWidth;
        // Centres on the full screen width; a width of 240 and a row of 100 gives x = 70.
        int rowX = (drawingSettings.width - rowWidth) / 2;
        profileDrawer.drawFixedWidthRow(0, rowWidth, rowX, this.drawableRectangle.getInnerOffsetY());
        // Notifications start inside the frame plus one space of padding, level with the centred
        // row.
        int headerNotificationsX = this.drawableRectangle.getInnerOffsetX() + drawingSettings.spacePadding;
        this.headerNotifications.draw(graphics, drawingSettings, headerNotificationsX, this.drawableRectangle.getInnerOffsetY());
        return this.drawableRectangle.getHeight();
    }

}
