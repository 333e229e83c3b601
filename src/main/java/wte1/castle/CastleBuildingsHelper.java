/*
 * Maps an armory value to its top item level through a twelve-entry table (index 0–11), e.g. 2
 * gives 8.
 */
package wte1.castle;

public class CastleBuildingsHelper
{
	public static int getMaxAllowedItemLevel(int armoryLevel)
	{
		return (new int[] {0, 3, 8, 14, 22, 32, 43, 59, 81, 109, 136, 999})[armoryLevel];
	}
}
