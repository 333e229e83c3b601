package wte.common;

/**
 * Formats a duration in seconds as days, hours, minutes and seconds, for example
 * "1 д. 2 ч. 0 мин. 5 сек." in the long style and "1д 2ч 0м 5с" in the compact style.
 */
public class PeriodFormatter {
	private static final int SECONDS_IN_HOUR = 3600;
	private static final int SECONDS_IN_MINUTE = 60;
	private static final String[] LONG_LABELS = {" д.", " ч.", " " + Consts.minutesShortStr, " сек."};
	private static final String[] COMPACT_LABELS = {"д", "ч", "м", "с"};

	/**
	 * Leading zero parts are always left out, so 65 gives "1 мин. 5 сек.". With hideZeroValues
	 * every zero part is left out, so 3605 gives "1 ч. 5 сек." instead of "1 ч. 0 мин. 5 сек.".
	 * Zero or negative input gives a zero-seconds string, never an empty one.
	 */
	public static String format(int seconds, boolean isLongStyle, boolean hideZeroValues) {
		if (seconds < 0) {
			seconds = 0;
		}
		int[] values = {
			seconds / Consts.SECONDS_IN_DAY,
			seconds % Consts.SECONDS_IN_DAY / SECONDS_IN_HOUR,
			seconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTE,
			seconds % SECONDS_IN_MINUTE
		};
		String[] labels = isLongStyle ? LONG_LABELS : COMPACT_LABELS;

		String result = "";
		for (int i = 0; i < values.length; i++) {
			boolean isLeadingZero = result.equals("") && values[i] == 0;
			if (isLeadingZero || (hideZeroValues && values[i] == 0)) {
				continue;
			}
			result += (result.equals("") ? "" : " ") + values[i] + labels[i];
		}

		if (result.equals("")) {
			result = 0 + labels[labels.length - 1];
		}
		return result;
	}
}
