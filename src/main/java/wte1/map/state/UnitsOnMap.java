/*
 * Indexes live units per room in two ways: unit id to coordinate, and coordinate to the
 * UnitsOnCoor group standing there. add writes both indexes, and remove uses the first to find the
 * group to update in the second, so the two must change together. A coordinate key exists only
 * while its group holds at least one unit, and that is what contains reports.
 */
package wte1.map.state;

import java.util.HashMap;

import wte1.common.Coordinates;
import wte1.units.Unit;
import wte1.units.UnitsOnCoor;

public class UnitsOnMap {
  private final HashMap<Integer, HashMap<Integer, Coordinates>> roomIdToUnitIdToCoor = new HashMap<>();
  private final HashMap<Integer, HashMap<Coordinates, UnitsOnCoor>> roomIdToCoorToUnitsOnCoor = new HashMap<>();

  /**
   * Both indexes key on the unit's coor at the moment of add; after a move, remove still finds the
   * old group through the stored coordinate, and a new add files the unit under the new one.
   */
  public void add(int roomId, Unit unit) {
    if (!roomIdToUnitIdToCoor.containsKey(roomId)) {
      roomIdToUnitIdToCoor.put(roomId, new HashMap<>());
    }

    roomIdToUnitIdToCoor.get(roomId).put(unit.id, unit.coor);

    if (!roomIdToCoorToUnitsOnCoor.containsKey(roomId)) {
      roomIdToCoorToUnitsOnCoor.put(roomId, new HashMap<>());
    }

    HashMap<Coordinates, UnitsOnCoor> stateOfRoom = roomIdToCoorToUnitsOnCoor.get(roomId);
    if (!stateOfRoom.containsKey(unit.coor)) {
      stateOfRoom.put(unit.coor, new UnitsOnCoor());
    }

    stateOfRoom.get(unit.coor).add(unit);
  }

  public boolean contains(int roomId, Coordinates coor) {
    if (!roomIdToCoorToUnitsOnCoor.containsKey(roomId)) {
      return false;
    }

    return roomIdToCoorToUnitsOnCoor.get(roomId).containsKey(coor);
  }

  /**
   * Never returns null: an unknown room or empty cell yields a fresh empty group that is not
   * stored, so changes made to it are lost.
   */
  public UnitsOnCoor get(int roomId, Coordinates coor) {
    UnitsOnCoor units = new UnitsOnCoor();
    if (roomIdToCoorToUnitsOnCoor.containsKey(roomId)) {
      HashMap<Coordinates, UnitsOnCoor> stateOfRoom = roomIdToCoorToUnitsOnCoor.get(roomId);
      if (stateOfRoom.containsKey(coor)) {
        units = stateOfRoom.get(coor);
      }
    }

    return units;
  }

  /**
   * Unknown room or unit ids are ignored. For example, removing the only unit at (3,4) deletes
   * that cell's key, so contains then reports false.
   */
  public void remove(int roomId, int unitId) {
    if (!roomIdToUnitIdToCoor.containsKey(roomId)) {
      return;
    }

    HashMap<Integer, Coordinates> unitIdToCoor = roomIdToUnitIdToCoor.get(roomId);
    if (!unitIdToCoor.containsKey(unitId)) {
      return;
    }

    Coordinates coor = unitIdToCoor.get(unitId);
    unitIdToCoor.remove(unitId);

    HashMap<Coordinates, UnitsOnCoor> stateOfRoom = roomIdToCoorToUnitsOnCoor.get(roomId);
    UnitsOnCoor units = stateOfRoom.get(coor);
    units.removeById(unitId);

    if (units.getCount() == 0) {
      stateOfRoom.remove(coor);
    }
  }

  /**
   * Empties the room's inner maps but keeps the room entries; only the first index is tested,
   * relying on add creating both indexes together.
   */
  public void clear(int roomId) {
    if (roomIdToUnitIdToCoor.containsKey(roomId)) {
      roomIdToUnitIdToCoor.get(roomId).clear();
      roomIdToCoorToUnitsOnCoor.get(roomId).clear();
    }
  }

  public void clear() {
    roomIdToCoorToUnitsOnCoor.clear();
    roomIdToUnitIdToCoor.clear();
  }
}
