/*
 * Immutable rectangle with half-open bounds: a point is inside from x to x+width-1 and from y to
 * y+height-1. A zero-size rectangle therefore contains nothing. Touch and drag events are tested
 * by their coordinates.
 */
package regent3000.drawing;

import regent3000.view.RDragEvent;
import regent3000.view.RTouchEvent;

public class RRectangle {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public RRectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int xi, int yi) {
        return xi >= x && xi < x + width && yi >= y && yi < y + height;
    }

    public boolean contains(RTouchEvent event) {
        return contains(event.x, event.y);
    }

    public boolean contains(RDragEvent event) {
        return contains(event.x, event.y);
    }
}
