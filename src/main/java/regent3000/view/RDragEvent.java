/*
 * Immutable drag event holding a position and its change in x and y.
 */
package regent3000.view;

public class RDragEvent {

    public final int x;
    public final int y;
    public final int xChange;
    public final int yChange;

    public RDragEvent(int x, int y, int xChange, int yChange) {

        this.x = x;
        this.y = y;
        this.xChange = xChange;
        this.yChange = yChange;
    }
}
