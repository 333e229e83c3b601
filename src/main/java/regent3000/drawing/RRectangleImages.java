/*
 * Immutable set of the four tiles RDrawableRectangle reads: horizontal edge, vertical edge,
 * background, and a corner rotated per corner whose size sets the frame thickness.
 */
package regent3000.drawing;

public class RRectangleImages {
    public final RImage horizontalImage;
    public final RImage verticalImage;
    public final RImage cornerImage;
    public final RImage backgroundImage;

    public RRectangleImages(RImage horizontalImage, RImage verticalImage, RImage cornerImage, RImage backgroundImage) {
        this.horizontalImage = horizontalImage;
        this.verticalImage = verticalImage;
        this.cornerImage = cornerImage;
        this.backgroundImage = backgroundImage;
    }
}
