/*
 * Attack-history type codes; the element parser compares against them to choose names and icons.
 */
package wte1.attack_history;

public class AttackHistoryEntryType
{
	public static final short UNIT = 1;
	public static final short CASTLE = 2;
	public static final short MINE = 3;
}
