/*
 * Holds the numeric game identifiers 1 and 2 as static int fields.
 */
package wte.common;

public class GameId {

	public static int WTE1 = 1;
	public static int WTE2 = 2;
	
}
