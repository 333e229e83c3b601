/*
 * Record of one unit attack outcome: each side's coordinates, type id, damage and crystals, plus
 * the items gained and the units whose state should be refreshed.
 */
package wte1.attack.unit;

import wte1.common.Coordinates;
import wte1.items.Item;
import wte1.units.Unit;

public class AttackUnitResult
{
	public Coordinates attackerCoor;
	public int attackerTypeId;
	public int damageToAttacker;
	public int crystalsFromAttacker;
	
	public Coordinates defendersCoor;
	public int mainDefenderTypeId;
	public int damageToDefenders;
	public int crystalsFromDefenders;
	
	public Item[] gotItems;
	public Unit[] unitsToUpdate;
}
