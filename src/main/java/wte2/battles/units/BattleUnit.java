/*
 * Holds one unit's battle stats as public fields, filled by BattleUnitParser and read by the info
 * and stats displays.
 */
package wte2.battles.units;

import java.util.List;

import wte2.battles.units.buffs.BattleUnitBuff;

public class BattleUnit {
	public int id;
	public int playerId;
	public int typeId;
	public int abilities;
	
	public int attack;
	public int defense;
	
	public int hp;
	public int hpRegen;
	
	public int mana;
	public int manaRegen;
	
	public int resistance;
	
	public List<BattleUnitBuff> buffs;
}
