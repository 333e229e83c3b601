/*
 * Holds left, central and right button labels, each starting as an empty string.
 */
package regent3000.drawing.bottom_buttons;

public class ROldBottomButtonTexts {
    public String left = "";
    public String central = "";
    public String right = "";
}
