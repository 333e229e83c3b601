/*
 * Holds the build's numeric value and display name as constants.
 */
package wte.common;

public class CurrentVersion {
	public static final int VALUE = 102;
	public static final String NAME = "96";
}
