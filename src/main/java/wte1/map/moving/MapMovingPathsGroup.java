/*
 * Holds the candidate routes to one target, shortest first as supplied, with flags for attacking
 * units or an object there, and cycles through them with a wrapping index.
 */
package wte1.map.moving;

public class MapMovingPathsGroup {
	public final boolean isUnitsAttack;
	public final boolean isObjectAttack;

	private int currentPathIndex = 0;
	private final MapMovingPath[] paths;

	public MapMovingPathsGroup(MapMovingPath[] paths, boolean isUnitsAttack, boolean isObjectAttack) {
		this.paths = paths;
		this.isUnitsAttack = isUnitsAttack;
		this.isObjectAttack = isObjectAttack;
	}

	public boolean hasNoWay() {
		return paths.length == 0;
	}

	public boolean hasAlternativeWays() {
		return paths.length > 1;
	}

	/**
	 * Requires at least one route (hasNoWay false), otherwise the index is out of bounds.
	 */
	public MapMovingPath getCurrentPath() {
		return paths[currentPathIndex];
	}

	/**
	 * Wraps around: with 3 routes the index goes 0, 1, 2, 0.
	 */
	public void selectNextPath() {
		currentPathIndex++;
		if (currentPathIndex == paths.length)
			currentPathIndex = 0;
	}
}
