/*
 * Holds one player's currencies, per-stat unit upgrade costs, highest completed solo level and
 * unit list, as filled by PlayerParser.
 */
package wte2.players;

import java.util.List;

import wte2.players.units.PlayerUnit;

public class Player {
    public int id;
    public int gold;
    public int particlesOfEast;
    public int maxCompletedSoloLevel;

    public int unitsAttackUpgradeCost;
    public int unitsDefenseUpgradeCost;
    public int unitsHpUpgradeCost;

    public List<PlayerUnit> units;
}
