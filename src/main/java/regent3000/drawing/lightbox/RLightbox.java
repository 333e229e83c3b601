/*
 * Shows a modal box of drawable components, centered over a full-screen overlay, in one of two
 * modes: info, closed by OK, FIRE or a touch inside the box, or confirmation, with confirm and
 * cancel bottom buttons. setInfo or setConfirmation stores the components and activates the box.
 * Each draw measures every component, sizes the frame rectangle to fit, then paints overlay, frame
 * and the components stacked top to bottom. The on-screen rectangle is only assigned during draw,
 * so touch handling relies on a prior draw. Closing only clears the active flag.
 */
package regent3000.drawing.lightbox;

import regent3000.core.RMath;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.element.RElementsDrawer;
import regent3000.drawing.element.RElementsDrawerSize;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

public class RLightbox implements RLightboxExtensions {
    private static final short INFO_TYPE = 1;
    private static final short CONFIRMATION_TYPE = 2;

    /**
     * True from setInfo or setConfirmation until any close path runs.
     */
    private boolean isActive = false;
    private RDrawableComponent[] components;
    /**
     * Recomputed on every draw and used only as the touch hit area.
     */
    private RRectangle rectangle;
    private short type;
    /**
     * Kept after a later setInfo, but only run while the type is confirmation.
     */
    private Runnable confirmationAction;

    private final RLightboxConfig config;
    private final RDrawableRectangle drawableRectangle;

    public RLightbox(RLightboxConfig config, RLayerFactory layerFactory) {
        this.config = config;
        this.drawableRectangle = new RDrawableRectangle(layerFactory, config.rectangleImages);
    }

    @Override
    public void setInfo(RDrawableComponent[] components) {
        this.type = INFO_TYPE;
        setInternal(components);
    }

    @Override
    public void setConfirmation(RDrawableComponent[] components, Runnable confirmationAction) {
        this.type = CONFIRMATION_TYPE;
        this.confirmationAction = confirmationAction;
        setInternal(components);
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Built fresh on each call. In confirmation mode the box is closed before the action runs, so
     * an action that opens a new lightbox through set* leaves it active. Any type other than info
     * gets the confirm and cancel pair.
     */
    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState buttonsState = new RBottomButtonsState();
        if (type == INFO_TYPE) {
            buttonsState.leftButtonState = new RBottomButtonState(
                config.okButtonText,
                this::close
            );
        } else {
            buttonsState.leftButtonState = new RBottomButtonState(
                config.confirmationButtonText,
                () -> {
                    close();
                    confirmationAction.run();
                }
            );
            buttonsState.rightButtonState = new RBottomButtonState(
                config.cancelButtonText,
                this::close
            );
        }

        return buttonsState;
    }

    public void draw(RGraphics graphics, RDrawingSettings settings) {
        // First pass only builds the drawers so their sizes can be measured before anything is
        // painted.
        RElementsDrawer[] drawers = new RElementsDrawer[components.length];
        for (int i = 0; i < components.length; i++) {
            RElementsList elementsList = new RElementsList();
            components[i].addElements(elementsList, graphics, settings);
            drawers[i] = new RElementsDrawer(elementsList.get(), graphics, settings);
        }
        // Must precede the reads of the frame's width and height below.
        setRectangleSizes(drawers, graphics, settings);

        graphics.fillAreaWithImage(config.overlayImage, 0, 0, settings.width, settings.height);
        // Centering example: screen width 240 and frame width 200 give rectX 20.
        int rectX = (settings.width - drawableRectangle.getWidth()) / 2;
        int rectY = (settings.height - drawableRectangle.getHeight()) / 2;
        rectangle = new RRectangle(rectX, rectY, drawableRectangle.getWidth(), drawableRectangle.getHeight());
        drawableRectangle.draw(graphics, rectX, rectY);

        // Starts at the frame's inner top; each drawFixedWidth result becomes the next component's
        // y, so components stack without overlap.
        int offset = rectY + drawableRectangle.getInnerOffsetY();
        for (int i = 0; i < components.length; i++) {
            RElementsDrawer drawer = drawers[i];
            int rowHeight = components[i].getRowHeight(graphics, settings);
            offset = drawer.drawFixedWidth(
                rectX + drawableRectangle.getInnerOffsetX(),
                offset,
                drawableRectangle.getInnerWidth(),
                rowHeight
            );
        }
    }

    /**
     * Only info boxes react to keys; confirmation boxes wait for a bottom button.
     */
    public void handleKeyboardEvent(RKeyboardEvent keyboardEvent) {
        if (type == INFO_TYPE && keyboardEvent.key == RKey.FIRE) {
            close();
        }
    }

    /**
     * A touch anywhere inside the box from the last draw closes an info box.
     */
    public void handleTouchEvent(RTouchEvent touchEvent) {
        if (type == INFO_TYPE && rectangle.contains(touchEvent)) {
            close();
        }
    }

    // 1 is the left bottom button, 2 the right one
    public void handleClickedBottomButton(short button) {
        boolean isConfirmation = type == CONFIRMATION_TYPE;
        if (button == 1) {
            close();
            if (isConfirmation) {
                confirmationAction.run();
            }
        } else if (button == 2 && isConfirmation) {
            close();
        }
    }

    private void close() {
        isActive = false;
    }

    private void setInternal(RDrawableComponent[] components) {
        this.components = components;
        this.isActive = true;
    }

    private void setRectangleSizes(RElementsDrawer[] drawers, RGraphics graphics, RDrawingSettings settings) {
        // Content width is capped at a fraction of the screen, e.g. 240 * 0.8 floors to 192.
        int rectangleMaxWidth = RMath.floor(settings.width * config.maxWidthCoef);
        int rectangleMaxContentWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < drawers.length; i++) {
            RElementsDrawerSize size = drawers[i].getSize(rectangleMaxWidth);
            rectangleMaxContentWidth = RMath.max(rectangleMaxContentWidth, size.maxWidth);
            // Height is the sum of rowsCount * rowHeight per component, e.g. 2 rows of 20 plus 1
            // row of 15 gives 55.
            int rowHeight = components[i].getRowHeight(graphics, settings);
            int height = size.rowsCount * rowHeight;
            totalHeight += height;
        }
        drawableRectangle.set(rectangleMaxContentWidth, totalHeight);
    }
}
