/*
 * Holds one bottom button's label and the action to run when that button is pressed.
 */
package regent3000.drawing.bottom_buttons;

public class RBottomButtonState {
    public final String text;
    public final Runnable action;

    public RBottomButtonState(String text, Runnable action) {
        this.text = text;
        this.action = action;
    }
}
