/*
 * Everything parsed for one battle state: header, units, upgrades and the current player's luck.
 */
package wte2.battles;

import java.util.List;

import wte2.battles.units.BattleUnit;
import wte2.battles.upgrades.BattleUpgrade;

public class BattleContext {
    public Battle battle;
    public List<BattleUnit> units;
    public List<BattleUpgrade> upgrades;
    public int currentPlayerLuck;
}
