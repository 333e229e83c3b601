package regent3000.drawing;

/**
 * An opaque colour; each component is 0..255.
 */
public class RColor {
    public final int red;
    public final int green;
    public final int blue;

    public RColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
