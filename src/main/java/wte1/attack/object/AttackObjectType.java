/*
 * Code values that say whether an attack object is to be captured or freed.
 */
package wte1.attack.object;

public class AttackObjectType
{
	public static final short TO_CAPTURE = 1;
	public static final short TO_FREE = 2;
}
