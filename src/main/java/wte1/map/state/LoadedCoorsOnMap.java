/*
 * Keeps, per room id, a set of coordinates that callers mark with add and test with contains;
 * adding the same coordinate twice leaves one entry.
 */
package wte1.map.state;

import java.util.HashMap;
import java.util.HashSet;

import wte1.common.Coordinates;

public class LoadedCoorsOnMap {
  private final HashMap<Integer, HashSet<Coordinates>> roomIdToCoors = new HashMap<>();

  /**
   * The room's set is created on first use, so add needs no prior setup call.
   */
  public void add(int roomId, Coordinates coor) {
    if (!roomIdToCoors.containsKey(roomId)) {
      roomIdToCoors.put(roomId, new HashSet<>());
    }

    roomIdToCoors.get(roomId).add(coor);
  }

  public boolean contains(int roomId, Coordinates coor) {
    if (!roomIdToCoors.containsKey(roomId)) {
      return false;
    }

    return roomIdToCoors.get(roomId).contains(coor);
  }

  /**
   * Drops the whole set for one room, leaving other rooms untouched; an unknown room id is
   * ignored.
   */
  public void clear(int roomId) {
    if (roomIdToCoors.containsKey(roomId)) {
      roomIdToCoors.remove(roomId);
    }
  }

  public void clear() {
    roomIdToCoors.clear();
  }
}
