/*
 * Short constants naming a bottom button position, with zero meaning no button.
 */
package regent3000.drawing.bottom_buttons;

public class RBottomButtonType {
    public final static short NONE = 0;
    public final static short LEFT = 1;
    public final static short RIGHT = 2;
    public final static short CENTRAL = 3;
}
