/*
 * One menu entry: the image drawn above its label and the action run when it is chosen.
 */
package regent3000.drawing.menu;

import regent3000.drawing.RImage;

public class RMenuItem {
    public final RImage image;
    public final String label;
    public final Runnable action;

    public RMenuItem(RImage image, String label, Runnable action) {
        this.image = image;
        this.label = label;
        this.action = action;
    }
}
