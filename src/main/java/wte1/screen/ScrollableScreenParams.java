/*
 * Mutable scroll options, with defaults of one row per step, ten rows per fast step, selectable
 * rows and a pointer reset.
 */
package wte1.screen;

public class ScrollableScreenParams {
    public int rowsShift = 1;
    public int rowsFastShift = 10;

    public boolean isSelectable = true;
    public boolean resetPointer = true;
}
