/*
 * Integer colour codes stored in PlayerItem.color and turned into display colours by
 * PlayerItemComponent.
 */
package wte2.players.items;

public class ItemColor {
	
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int PURPLE = 3;
	public static final int RED = 4;
	public static final int YELLOW = 5;

}
