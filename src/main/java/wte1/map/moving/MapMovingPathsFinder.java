/*
 * Finds the short routes a unit group can take from one cell to a target cell, along with whether
 * arriving there means attacking units or an object. A backtracking depth-first search tries eight
 * neighbor directions. It prunes any branch that cannot reach the target within three steps, and
 * passes only passable cells free of foreign objects whose own units leave room for the movers.
 * The found routes are ordered by length, shortest first, and wrapped in a MapMovingPathsGroup.
 */
package wte1.map.moving;

import regent3000.core.RList;

import wte.common.GameState;

import wte1.common.Coordinates;
import wte1.map.MapHelper;
import wte1.map.MapObject;
import wte1.units.Unit;
import wte1.units.UnitsOnCoor;

public class MapMovingPathsFinder {
	/**
	 * Pairs of (dx, dy): the four orthogonal neighbors first, then the four diagonals, which fixes
	 * the discovery order of equal-length routes.
	 */
	private static final short[] SEARCH_DIRECTIONS = { 0, 1, 0, -1, 1, 0, -1, 0, 1, 1, 1, -1, -1, 1, -1, -1 };

	private final GameState gameState;

	public MapMovingPathsFinder(GameState gameState) {
		this.gameState = gameState;
	}

	public MapMovingPathsGroup find(Coordinates startCoor, Coordinates endCoor, Unit unit, int movingUnitsCount) {
		// A route to the same cell is the single start cell, with no attack.
		if (startCoor.equals(endCoor)) {
			MapMovingPath[] path = { new MapMovingPath(new Coordinates[] { startCoor }) };
			return new MapMovingPathsGroup(path, false, false);
		}
		if (!MapHelper.isPassableCoor(gameState, endCoor))
			return new MapMovingPathsGroup(new MapMovingPath[0], false, false);

		// check own units capacity at the end coordinate.
		movingUnitsCount++;
		if (gameState.unitsOnMap.contains(gameState.roomId, endCoor)) {
			UnitsOnCoor unitsOnEndCoor = gameState.unitsOnMap.get(gameState.roomId, endCoor);
			if (unitsOnEndCoor.getOwnerId() == gameState.userId)
				if (unitsOnEndCoor.getCount() + movingUnitsCount > 5)
					return new MapMovingPathsGroup(new MapMovingPath[0], false, false);
		}

		// find paths.
		RList coorsList = new RList();
		findPaths(coorsList, new RList(), startCoor, endCoor, movingUnitsCount);

		// sort paths.
		RList sortedCoorsList = new RList(coorsList.size());
		// Routes hold 2 to 4 cells (at most three steps, enforced by the pruning in findPaths).
		// Bucketing by length puts the shortest first and keeps search order within each length.
		for (int i = 2; i <= 4; i++)
			for (int j = 0; j < coorsList.size(); j++) {
				Coordinates[] coors = (Coordinates[]) coorsList.get(j);
				if (coors.length == i)
					sortedCoorsList.add(coors);
			}

		MapMovingPath[] paths = new MapMovingPath[sortedCoorsList.size()];
		for (int i = 0; i < paths.length; i++) {
			Coordinates[] coors = (Coordinates[]) sortedCoorsList.get(i);
			paths[i] = new MapMovingPath(coors);
		}

		boolean isUnitsAttack = canAttackUnit(endCoor);
		boolean isObjectAttack = canAttackObject(endCoor);
		return new MapMovingPathsGroup(paths, isUnitsAttack, isObjectAttack);
	}

	/**
	 * currentPathCoorsList is a shared stack: each call pushes its cell and pops it on return, so
	 * sibling branches see only their own prefix. Every route reaching endCoor is copied into
	 * foundCoorsList.
	 */
	private void findPaths(RList foundCoorsList, RList currentPathCoorsList, Coordinates currentCoor, Coordinates endCoor,
			int movingUnitsCount) {
		currentPathCoorsList.add(currentCoor);
		for (int i = 0; i < SEARCH_DIRECTIONS.length; i += 2) {
			Coordinates nextCoor = new Coordinates(currentCoor.x + SEARCH_DIRECTIONS[i], currentCoor.y + SEARCH_DIRECTIONS[i + 1]);
			// The target is accepted without the passability, object or unit checks, so a route
			// may end on a cell held by enemies or a foreign object.
			if (nextCoor.equals(endCoor)) {
				Coordinates[] coors = new Coordinates[currentPathCoorsList.size() + 1];
				for (int j = 0; j < currentPathCoorsList.size(); j++)
					coors[j] = (Coordinates) currentPathCoorsList.get(j);
				coors[currentPathCoorsList.size()] = nextCoor;
				foundCoorsList.add(coors);
			} else if (!currentPathCoorsList.contains(nextCoor)) {
				// Pruning: the cells so far plus the remaining distance must not exceed 3.
				// Example: with 2 cells on the path, nextCoor must be at most 1 away from the
				// target.
				int stepsToEnd = endCoor.getDistance(nextCoor);
				if (currentPathCoorsList.size() + stepsToEnd <= 3)
					if (MapHelper.isPassableCoor(gameState, nextCoor))
						if (!gameState.objectsOnMap.contains(gameState.roomId, nextCoor)
								|| gameState.objectsOnMap.get(gameState.roomId, nextCoor).owner
										.equals(gameState.userName)) {
							// An intermediate cell with units is entered only if they are the
							// user's own and the moving count still fits within five; cells with
							// other players' units are never passed through.
							if (gameState.unitsOnMap.contains(gameState.roomId, nextCoor)) {
								UnitsOnCoor unitsOnNextCoor = gameState.unitsOnMap.get(gameState.roomId, nextCoor);
								if (unitsOnNextCoor.getOwnerId() == gameState.userId)
									if (unitsOnNextCoor.getCount() + movingUnitsCount <= 5)
										findPaths(foundCoorsList, currentPathCoorsList, nextCoor, endCoor, movingUnitsCount);
							} else
								findPaths(foundCoorsList, currentPathCoorsList, nextCoor, endCoor, movingUnitsCount);
						}
			}
		}
		currentPathCoorsList.pop();
	}

	/**
	 * True when the target has units not owned by the user.
	 */
	private boolean canAttackUnit(Coordinates coor) {
		UnitsOnCoor units = gameState.unitsOnMap.get(gameState.roomId, coor);
		return units.getCount() > 0 && units.getOwnerId() != gameState.userId;
	}

	/**
	 * An object is attacked only on a target free of units and when its owner is not the current
	 * user.
	 */
	private boolean canAttackObject(Coordinates coor) {
		if (gameState.unitsOnMap.contains(gameState.roomId, coor))
			return false;

		if (!gameState.objectsOnMap.contains(gameState.roomId, coor))
			return false;

		MapObject targetObject = gameState.objectsOnMap.get(gameState.roomId, coor);
		return !targetObject.owner.equals(gameState.userName);
	}
}
