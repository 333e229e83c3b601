/*
 * Keeps, per room id, a list of dead units waiting to revive, with at most one entry per unit id.
 * MapStateUnitHelper fills and empties it, and ReborningUnitsUpdater reads it.
 */
package wte1.map.state;

import java.util.ArrayList;
import java.util.HashMap;

import regent3000.core.RCollections;

import wte1.units.Unit;

public class ReborningUnitsOnMap {
  private final HashMap<Integer, ArrayList<Unit>> roomIdToUnits = new HashMap<>();

  public void add(int roomId, Unit unit) {
    if (!roomIdToUnits.containsKey(roomId)) {
      roomIdToUnits.put(roomId, new ArrayList<>());
    }

    // Matching is by id, not by reference, so re-adding an updated copy of a unit replaces the old
    // entry in place and keeps list order.
    ArrayList<Unit> units = roomIdToUnits.get(roomId);
    int index = RCollections.getIndex(units, (Unit u) -> u.id == unit.id);
    if (index >= 0) {
      units.set(index, unit);
    }
    else {
      units.add(unit);
    }
  }

  public void remove(int roomId, int unitId) {
    if (!roomIdToUnits.containsKey(roomId)) {
      return;
    }

    ArrayList<Unit> units = roomIdToUnits.get(roomId);
    int index = RCollections.getIndex(units, (Unit u) -> u.id == unitId);
    if (index >= 0) {
      units.remove(index);
    }
  }

  /**
   * Returns a new array, so callers may remove units from the store while looping over the result;
   * an unknown room gives an empty array.
   */
  public Unit[] get(int roomId) {
    if (!roomIdToUnits.containsKey(roomId)) {
      return new Unit[0];
    }

    ArrayList<Unit> units = roomIdToUnits.get(roomId);
    return units.toArray(new Unit[units.size()]);
  }

  public void clear(int roomId) {
    if (roomIdToUnits.containsKey(roomId)) {
      roomIdToUnits.remove(roomId);
    }
  }
}
