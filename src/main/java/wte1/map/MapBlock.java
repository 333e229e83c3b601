/*
 * A rectangle of map cells given by its lower-left and upper-right corners; MapSet grows blocks
 * through the setters when it merges neighbouring cells into them.
 */
package wte1.map;

import wte1.common.Coordinates;

public class MapBlock {
    private Coordinates leftDown;
    private Coordinates rightUp;

    public MapBlock(Coordinates leftDown, Coordinates rightUp) {
        this.leftDown = leftDown;
        this.rightUp = rightUp;
    }

    public Coordinates getLeftDown() {
        return leftDown;
    }

    public Coordinates getRightUp() {
        return rightUp;
    }

    public void setLeftDown(Coordinates leftDown) {
        this.leftDown = leftDown;
    }

    public void setRightUp(Coordinates rightUp) {
        this.rightUp = rightUp;
    }
}
