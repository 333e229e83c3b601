/*
 * Immutable touch event holding the x and y of one touch point.
 */
package regent3000.view;

public class RTouchEvent {

    public final int x;
    public final int y;

    public RTouchEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
