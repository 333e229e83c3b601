/*
 * Immutable settings for a lightbox: frame images, overlay image, the three button labels, and the
 * fraction of screen width the content may use. Every field is set once in the constructor and
 * read directly.
 */
package regent3000.drawing.lightbox;

import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;

public class RLightboxConfig {
    /**
     * Handed to the frame rectangle that surrounds the content.
     */
    public final RRectangleImages rectangleImages;
    public final RImage overlayImage;
    public final String okButtonText;
    public final String confirmationButtonText;
    public final String cancelButtonText;
    /**
     * Multiplied by screen width and floored to cap the content width.
     */
    public final double maxWidthCoef;

    public RLightboxConfig(RRectangleImages rectangleImages,
                           RImage overlayImage,
                           String okButtonText,
                           String confirmationButtonText,
                           String cancelButtonText,
                           double maxWidthCoef) {
        this.rectangleImages = rectangleImages;
        this.overlayImage = overlayImage;
        this.okButtonText = okButtonText;
        this.confirmationButtonText = confirmationButtonText;
        this.cancelButtonText = cancelButtonText;
        this.maxWidthCoef = maxWidthCoef;
    }
}
