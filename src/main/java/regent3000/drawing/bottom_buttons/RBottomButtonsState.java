/*
 * Per-slot button states that start with empty text and no action, so every button starts
 * unclickable.
 */
package regent3000.drawing.bottom_buttons;

public class RBottomButtonsState {
    public RBottomButtonState leftButtonState = new RBottomButtonState("", null);
    public RBottomButtonState centralButtonState = new RBottomButtonState("", null);
    public RBottomButtonState rightButtonState = new RBottomButtonState("", null);
}
