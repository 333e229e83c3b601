/*
 * Lays out and draws three text buttons along the bottom edge of the drawing area, and sends key
 * and touch input to their actions. setState copies the labels and actions from an
 * RBottomButtonsState. draw recomputes each button's rectangle from the current settings before
 * drawing it, and touch handling tests against those rectangles, so draw must run before touch
 * events are handled. A button accepts input only while its label is non-empty. At most one action
 * runs per event, checked in the order left, central, right.
 */
package regent3000.drawing.bottom_buttons;

import regent3000.core.RStrings;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.RTextRectangle;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

public class RBottomButtons {
    private final RTextRectangle leftButton;
    private final RTextRectangle centralButton;
    private final RTextRectangle rightButton;
    private RRectangle leftButtonRectangle;
    private RRectangle centralButtonRectangle;
    private RRectangle rightButtonRectangle;
    private Runnable leftButtonAction;
    private Runnable centralButtonAction;
    private Runnable rightButtonAction;
    /**
     * Never drawn; it exists only so getHeight can report a button height even when every real
     * button has an empty label.
     */
    private final RTextRectangle rectangleForHeightGetting;

    public RBottomButtons(RBottomButtonsConfig config, RLayerFactory layerFactory) {
        // Each button gets its own drawable rectangle, built from the same shared images, colour
        // and height coefficient.
        leftButton = new RTextRectangle(new RDrawableRectangle(layerFactory, config.rectangleImages), config.textColor, config.heightCoef);
        centralButton = new RTextRectangle(new RDrawableRectangle(layerFactory, config.rectangleImages), config.textColor, config.heightCoef);
        rightButton = new RTextRectangle(new RDrawableRectangle(layerFactory, config.rectangleImages), config.textColor, config.heightCoef);
        rectangleForHeightGetting = new RTextRectangle(new RDrawableRectangle(layerFactory, config.rectangleImages), config.textColor, config.heightCoef);
        // A one-character label gives a typical text height without depending on whatever the real
        // buttons currently show.
        rectangleForHeightGetting.setText("X");
    }

    public void draw(RGraphics graphics, RDrawingSettings settings) {
        setRectangles(graphics, settings);
        leftButton.draw(graphics, settings, leftButtonRectangle.x, leftButtonRectangle.y);
        centralButton.draw(graphics, settings, centralButtonRectangle.x, centralButtonRectangle.y);
        rightButton.draw(graphics, settings, rightButtonRectangle.x, rightButtonRectangle.y);
    }

    /**
     * The default state has empty labels and null actions; this is harmless because every run call
     * is guarded by isClickable on the label.
     */
    public void setState(RBottomButtonsState state) {
        leftButton.setText(state.leftButtonState.text);
        leftButtonAction = state.leftButtonState.action;

        centralButton.setText(state.centralButtonState.text);
        centralButtonAction = state.centralButtonState.action;

        rightButton.setText(state.rightButtonState.text);
        rightButtonAction = state.rightButtonState.action;
    }

    /**
     * Returns true only when a clickable button consumed the key. A button with an empty label
     * lets its key fall through, so the caller can still handle it.
     */
    public boolean tryHandleKeyboardEvent(RKeyboardEvent event) {
        // Key codes bound to the left, central and right buttons
        if (isClickable(leftButton) && event.key == RKey.CONFIRM) {
            leftButtonAction.run();
            return true;
        } else if (isClickable(centralButton) && event.key == RKey.ZERO) {
            centralButtonAction.run();
            return true;
        } else if (isClickable(rightButton) && event.key == RKey.CANCEL) {
            rightButtonAction.run();
            return true;
        }
        return false;
    }

    /**
     * Uses the rectangles stored by the last draw; if two rectangles overlap, left wins over
     * central and central wins over right.
     */
    public boolean tryHandleTouchEvent(RTouchEvent event) {
        if (isClickable(leftButton) && leftButtonRectangle.contains(event)) {
            leftButtonAction.run();
            return true;
        } else if (isClickable(centralButton) && centralButtonRectangle.contains(event)) {
            centralButtonAction.run();
            return true;
        } else if (isClickable(rightButton) && rightButtonRectangle.contains(event)) {
            rightButtonAction.run();
            return true;
        }
        return false;
    }

    /**
     * Measures the hidden "X" rectangle, so space can be reserved before any labels are set.
     */
    public int getHeight(RGraphics graphics, RDrawingSettings settings) {
        return rectangleForHeightGetting.getHeight(graphics, settings);
    }

    /**
     * Every button rests on the bottom edge: y is the screen height minus that button's own
     * height, so buttons of different heights still align at the bottom. For a width of 240, a
     * central button 60 wide starts at (240 - 60) / 2 = 90. A right button 50 wide starts at 190,
     * and the left button always starts at 0.
     */
    private void setRectangles(RGraphics graphics, RDrawingSettings settings) {
        int wholeWidth = settings.width;
        int wholeHeight = settings.height;

        int leftButtonWidth = leftButton.getWidth(graphics, settings);
        int leftButtonHeight = leftButton.getHeight(graphics, settings);
        leftButtonRectangle = new RRectangle(0, wholeHeight - leftButtonHeight, leftButtonWidth, leftButtonHeight);

        int centralButtonWidth = centralButton.getWidth(graphics, settings);
        int centralButtonHeight = centralButton.getHeight(graphics, settings);
        centralButtonRectangle = new RRectangle((wholeWidth - centralButtonWidth) / 2, wholeHeight - centralButtonHeight, centralButtonWidth, centralButtonHeight);

        int rightButtonWidth = rightButton.getWidth(graphics, settings);
        int rightButtonHeight = rightButton.getHeight(graphics, settings);
        rightButtonRectangle = new RRectangle(wholeWidth - rightButtonWidth, wholeHeight - rightButtonHeight, rightButtonWidth, rightButtonHeight);
    }

    /**
     * Null and empty labels both disable the button for keyboard and touch input alike.
     */
    private static boolean isClickable(RTextRectangle textRectangle) {
        return !RStrings.isNullOrEmpty(textRectangle.getText());
    }
}
