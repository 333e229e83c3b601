/*
 * Turns successive drags into page turns: horizontal movement accumulates, vertical movement wears
 * it back toward zero, and passing half the screen width yields one turn.
 */
package regent3000.drawing.paging;

import regent3000.core.RMath;
import regent3000.view.RDragEvent;

public class RPageChangeDragHandler {

    private int xShift = 0;

    public int handle(RDragEvent event, int screenWidth) {
        int pageChange = 0;

        xShift += event.xChange;
        if (xShift < 0) {
            xShift += RMath.abs(event.yChange);
            if (xShift > 0) {
                xShift = 0;
            }
        } else if (xShift > 0) {
            xShift -= RMath.abs(event.yChange);
            if (xShift < 0) {
                xShift = 0;
            }
        }

        // With width 240, four drags of x +50 and y 10 give 40, 80, 120 and 160, so the fourth
        // returns -1 and the total resets.
        if (RMath.abs(xShift) > screenWidth / 2) {
            pageChange = xShift > 0 ? -1 : 1;
            xShift = 0;
        }

        return pageChange;
    }

}
