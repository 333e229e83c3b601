/*
 * Holds at most one map object per coordinate in each room, as a map of room id to coordinate map;
 * add replaces any object already at that coordinate.
 */
package wte1.map.state;

import java.util.HashMap;

import wte1.common.Coordinates;
import wte1.map.MapObject;

public class ObjectsOnMap {
  private final HashMap<Integer, HashMap<Coordinates, MapObject>> roomIdToCoorToMapObject = new HashMap<>();

  public void add(int roomId, Coordinates coor, MapObject mapObject) {
    if (!roomIdToCoorToMapObject.containsKey(roomId)) {
      roomIdToCoorToMapObject.put(roomId, new HashMap<>());
    }

    roomIdToCoorToMapObject.get(roomId).put(coor, mapObject);
  }

  public boolean contains(int roomId, Coordinates coor) {
    if (!roomIdToCoorToMapObject.containsKey(roomId)) {
      return false;
    }

    return roomIdToCoorToMapObject.get(roomId).containsKey(coor);
  }

  /**
   * Unlike contains, this expects the room to exist: an unknown room id makes the outer lookup
   * null, and the chained get throws NullPointerException.
   */
  public MapObject get(int roomId, Coordinates coor) {
    return roomIdToCoorToMapObject.get(roomId).get(coor);
  }

  /**
   * Removes the room's whole object map; a later add for that room starts a fresh one.
   */
  public void clear(int roomId) {
    roomIdToCoorToMapObject.remove(roomId);
  }

  public void clear() {
    roomIdToCoorToMapObject.clear();
  }
}
