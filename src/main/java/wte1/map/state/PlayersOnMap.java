/*
 * Maps player ids to MapPlayer records, and answers neutral and unregistered ids with shared fixed
 * placeholders instead of null.
 */
package wte1.map.state;

import java.util.HashMap;

import wte.common.Consts;

import wte1.map.MapPlayer;

public class PlayersOnMap {
  private static final MapPlayer NEUTRAL_PLAYER = new MapPlayer("Neutral", "");
  private static final MapPlayer UNKNOWN_PLAYER = new MapPlayer("Неизвестный игрок", "");

  private final HashMap<Integer, MapPlayer> idToPlayer = new HashMap<>();

  public void add(int id, MapPlayer mapPlayer) {
    idToPlayer.put(id, mapPlayer);
  }

  /**
   * The neutral id is checked before the map, so it yields the neutral placeholder even if a
   * player was added under that id.
   */
  public MapPlayer get(int id) {
    if (id == Consts.NEUTRAL_ID) {
      return NEUTRAL_PLAYER;
    }
    else if (!idToPlayer.containsKey(id)) {
      return UNKNOWN_PLAYER;
    }

    return idToPlayer.get(id);
  }

  /**
   * Reports the neutral id as present even when nothing was added, matching get.
   */
  public boolean contains(int id) {
    if (id == Consts.NEUTRAL_ID) {
      return true;
    }

    return idToPlayer.containsKey(id);
  }

  public void clear() {
    idToPlayer.clear();
  }
}
