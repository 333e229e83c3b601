/*
 * Formats an RDateTime as an optional "HH:mm", an optional ":ss", then the day, a Russian month
 * abbreviation and the year when it is positive. For example, 9:05, day 3, month index 2 and year
 * 0 give "09:05 3 мар".
 */
package wte.common;

import regent3000.core.RDateTime;

public class RDateTimeFormatter {
	private static final String[] MONTH_NAMES =
		{
			"янв",
			"фев",
			"мар",
			"апр",
			"май",
			"июн",
			"июл",
			"авг",
			"сен",
			"окт",
			"ноя",
			"дек"
		};

	public static String format(RDateTime dt, boolean isShowTime, boolean isShowSeconds) {
		String result = "";
		
		if (isShowTime) {
			result += formTwoDigitsValue(dt.hour) + ":" + formTwoDigitsValue(dt.minute);
		}
		
		if (isShowSeconds) {
			result += ":" + formTwoDigitsValue(dt.second);
		}
		
		result += " " + dt.day + " " + getMonthName(dt.month);
		if (dt.year > 0) {
			result += " " + dt.year;
		}
		
		return result;
	}

	private static String formTwoDigitsValue(int value) {
		// Pads single digits, so 5 becomes "05".
		return (value < 10 ? "0" + value : "" + value);
	}

	private static String getMonthName(int month) {
		// Month is a zero-based index, and out-of-range values print as an empty name.
		if ((month < 0) || (month >= MONTH_NAMES.length)) {
			return "";
		}
		
		return MONTH_NAMES[month];
	}
}
