/*
 * Immutable set of limits for picking units. These are a maximum count, minimum and maximum
 * levels, and whether rented units may be picked.
 */
package wte1.units;

public class SelectUnitsLimits {
	/**
	 * Allows at most one unit, with both level bounds set to 0 and rented units allowed.
	 */
	public static final SelectUnitsLimits USER_UNIT = new SelectUnitsLimits(1, 0, 0, true);
	public final int maxUnitsCount;
	public final int minUnitsLevel;
	public final int maxUnitsLevel;
	public final boolean allowRentedUnits;

	public SelectUnitsLimits(int maxUnitsCount, int minUnitsLevel, int maxUnitsLevel, boolean allowRentedUnits) {
		this.maxUnitsCount = maxUnitsCount;
		this.minUnitsLevel = minUnitsLevel;
		this.maxUnitsLevel = maxUnitsLevel;
		this.allowRentedUnits = allowRentedUnits;
	}
}
