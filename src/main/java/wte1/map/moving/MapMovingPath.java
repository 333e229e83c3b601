/*
 * Wraps an ordered array of cells as one moving route, read by index and size.
 */
package wte1.map.moving;

import wte1.common.Coordinates;

public class MapMovingPath {
	private final Coordinates[] coors;

	public MapMovingPath(Coordinates[] coors) {
		this.coors = coors;
	}

	public Coordinates get(int index) {
		return coors[index];
	}

	public int getSize() {
		return coors.length;
	}
}
