/*
 * Keeps the per-room unit stores and the user's sorted unit list consistent when a unit enters or
 * leaves the map state. add routes a unit by hit points to the reborning store or the live store,
 * and remove clears it from both by id. Units owned by the current user are also inserted into or
 * removed from the user's unit list.
 */
package wte1.map.state;

import regent3000.core.RList;

import wte.common.Consts;
import wte.common.GameState;

import wte1.units.Unit;

public class MapStateUnitHelper {
  public static void add(GameState gameState, Unit unit) {
    // A dead unit (hp 0) waiting to revive has a non-negative rebornTime; a dead unit with
    // negative rebornTime goes into neither store.
    if (unit.hp == 0 && unit.rebornTime >= 0) {
      gameState.reborningUnitsOnMap.add(gameState.roomId, unit);
    }
    else if (unit.hp > 0) {
      gameState.unitsOnMap.add(gameState.roomId, unit);
    }

    if (unit.ownerId == gameState.userId) {
      addUserUnit(gameState.getUserUnits(), unit);
    }
  }

  /**
   * Removes by id from both stores regardless of hp, so it works whichever store holds the unit.
   */
  public static void remove(GameState gameState, Unit unit) {
    gameState.reborningUnitsOnMap.remove(gameState.roomId, unit.id);
    gameState.unitsOnMap.remove(gameState.roomId, unit.id);

    if (unit.ownerId == gameState.userId) {
      removeUserUnit(gameState.getUserUnits(), unit.id);
    }
  }

  /**
   * Keeps the list ordered: units on the map first, then by typeId, then by id. For example, with
   * on-map types [2,5], a new on-map unit of type 3 stops at index 1.
   */
  private static void addUserUnit(RList sortedUnits, Unit unit) {
    boolean isUnitOnMap = unit.coor.y != Consts.DEAD_UNIT_Y_COOR;

    int index = 0;
    for (; index < sortedUnits.size(); ++index) {
      Unit curUnit = (Unit)sortedUnits.get(index);

      boolean isCurUnitOnMap = curUnit.coor.y != Consts.DEAD_UNIT_Y_COOR;
      if (!isUnitOnMap && isCurUnitOnMap) {
        continue;
      }

      if (isUnitOnMap && !isCurUnitOnMap) {
        break;
      }

      if (unit.typeId < curUnit.typeId) {
        break;
      }

      if (unit.typeId == curUnit.typeId && unit.id < curUnit.id) {
        break;
      }
    }

    sortedUnits.insertAt(index, unit);
  }

  /**
   * Matches by id and removes only the first hit; a missing id leaves the list unchanged.
   */
  private static void removeUserUnit(RList sortedUnits, int id) {
    for (int index = 0; index < sortedUnits.size(); ++index) {
      if (((Unit)sortedUnits.get(index)).id == id) {
        sortedUnits.removeAt(index);
        break;
      }
    }
  }
}
