/*
 * Stores one integer per map coordinate, with no split by room; add overwrites any earlier value
 * at the same coordinate.
 */
package wte1.map.state;

import java.util.HashMap;

import wte1.common.Coordinates;

public class LandscapeOnMap {
  private final HashMap<Coordinates, Integer> coorToValue = new HashMap<>();

  public void add(Coordinates coor, int value) {
    coorToValue.put(coor, value);
  }

  public boolean contains(Coordinates coor) {
    return coorToValue.containsKey(coor);
  }

  /**
   * Call contains first: an absent coordinate gives null, and unboxing it to int throws
   * NullPointerException.
   */
  public int get(Coordinates coor) {
    return coorToValue.get(coor);
  }

  public void clear() {
    coorToValue.clear();
  }
}
