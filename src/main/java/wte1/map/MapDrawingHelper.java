/*
 * Picks the colour for owner markings of the units on a cell, from who owns them relative to the
 * current user.
 */
package wte1.map;

import regent3000.drawing.RColor;

import wte.common.Colors;
import wte.common.Consts;
import wte.common.GameState;

import wte1.units.UnitsOnCoor;

public class MapDrawingHelper {
    public static RColor getOwnerSignsColor(GameState gs, UnitsOnCoor unitsOnCoor) {
        int playerId = unitsOnCoor.getOwnerId();
        // Checks run neutral, then own, then clan; a user with no clan or an owner absent from
        // playersOnMap falls through to the enemy colour, and a matching clan name gives the
        // allied colour.
        RColor borderColor;
        // owner id 11 marks neutral units
        if (playerId == Consts.NEUTRAL_ID)
            borderColor = Colors.NEUTRAL_UNITS;
        else if (playerId == gs.userId)
            borderColor = Colors.YOUR_UNITS;
        else if (!gs.userClanName.equals("") && gs.playersOnMap.contains(playerId)) {
            MapPlayer mapPlayer = gs.playersOnMap.get(playerId);
            if (mapPlayer.clanName.equals(gs.userClanName))
                borderColor = Colors.ALLIED_UNITS;
            else
                borderColor = Colors.ENEMY_UNITS;
        } else
            borderColor = Colors.ENEMY_UNITS;
        return borderColor;
    }
}
