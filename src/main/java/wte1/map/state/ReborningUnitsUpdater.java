/*
 * Revives the current room's dead units whose timer has run out and returns them in a list. A unit
 * revives only when its cell holds no object or a neutral one, and no units or only neutral ones.
 * It is removed from the map state, restored to full hp, given its type's mana and rebornTime -1,
 * then re-added, which files it in the live store.
 */
package wte1.map.state;

import regent3000.core.RList;
import regent3000.core.RTime;

import wte.common.Consts;
import wte.common.GameState;

import wte1.units.Unit;
import wte1.units.UnitTypeHelper;

public class ReborningUnitsUpdater {
  public static RList update(GameState gameState) {
    RList bornUnits = new RList();
    Unit[] reborningUnits = gameState.reborningUnitsOnMap.get(gameState.roomId);
    int currentSeconds = RTime.getCurrentSeconds();
    for (int i = 0; i < reborningUnits.length; ++i) {
      Unit unit = reborningUnits[i];
      // rebornTime is compared against the current time in seconds; a unit blocked by a
      // non-neutral object or unit stays reborning and is checked again on the next call.
      if (unit.rebornTime <= currentSeconds
              && (!gameState.objectsOnMap.contains(gameState.roomId, unit.coor) || gameState.objectsOnMap.get(gameState.roomId, unit.coor).owner.equals("Neutral"))
              && (!gameState.unitsOnMap.contains(gameState.roomId, unit.coor) || gameState.unitsOnMap.get(gameState.roomId, unit.coor).getOwnerId() == Consts.NEUTRAL_ID)) {
        // Removing first drops the unit from the reborning store and the user's list; add alone
        // would leave it reborning and list it twice for its owner.
        MapStateUnitHelper.remove(gameState, unit);
        unit.hp = unit.maxHp;
        unit.mana = UnitTypeHelper.get(unit.typeId).mana;
        unit.rebornTime = -1;
        MapStateUnitHelper.add(gameState, unit);

        bornUnits.add(unit);
      }
    }

    return bornUnits;
  }
}
