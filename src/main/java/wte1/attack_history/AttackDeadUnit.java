/*
 * Holds a dead unit's id and its coordinates, both fixed at construction.
 */
package wte1.attack_history;

import wte1.common.Coordinates;

public class AttackDeadUnit
{
	public final int unitId;
	public final Coordinates unitCoor;
	
	
	
	public AttackDeadUnit(int unitId, Coordinates unitCoor)
	{
		this.unitId = unitId;
		this.unitCoor = unitCoor;
	}
}
