/*
 * Integer codes for the eight item slots, as stored in PlayerItem.type and sent to the server when
 * an item is created.
 */
package wte2.players.items;

public class ItemType {
	
	public static final int HELMET = 1;
	public static final int TORSO = 2;
	public static final int GLOVES = 3;
	public static final int TROUSERS = 4;
	public static final int BOOTS = 5;
	public static final int BELT = 6;
	public static final int AMULET = 7;
	public static final int RING = 8;
	
	/**
	 * Fixes the order in which the item-type menu of the creation screen lists the types.
	 */
	public static final int[] ALL_TYPES = new int[] {HELMET, TORSO, GLOVES, TROUSERS, BOOTS, BELT, AMULET, RING};

}
