/*
 * Plain mutable holder for one item's id, type, colour, level and stat values.
 */
package wte2.players.items;

public class PlayerItem {
	
	public int id;
	public int color;
	public int type;
	public int level;
	public int attack;
	public int defense;
	public int hp;
	public int hpRegen;
	public int resistance;
	public int mana;

}
