/*
 * Codes passed as setType to the items list screen: one for a normal open and two for the result
 * of choosing a unit on the player screen.
 */
package wte2.players.items;

public class PlayerItemsListScreenSetType {
	
	public static final short SHOWING = 1;
	public static final short UNIT_SELECTION_CONFIRMATION = 2;
	public static final short UNIT_SELECTION_CANCELLATION = 3;

}
