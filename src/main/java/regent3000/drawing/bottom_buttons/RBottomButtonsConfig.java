/*
 * Bundles the shared images, text colour and height coefficient that RBottomButtons passes to each
 * of its text rectangles.
 */
package regent3000.drawing.bottom_buttons;

import regent3000.drawing.RColor;
import regent3000.drawing.RRectangleImages;

public class RBottomButtonsConfig {
    public final RRectangleImages rectangleImages;
    public final RColor textColor;
    public final double heightCoef;

    public RBottomButtonsConfig(RRectangleImages rectangleImages, RColor textColor, double heightCoef) {
        this.rectangleImages = rectangleImages;
        this.textColor = textColor;
        this.heightCoef = heightCoef;
    }
}
