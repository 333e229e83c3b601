/*
 * Reads an RDateTime from a server response. A flag byte comes first, then seconds, minutes and
 * hours, each only when its skip flag is clear, then day and month bytes, and a short year unless
 * skipped.
 */
package wte.common;

import regent3000.core.RDateTime;
import regent3000.core.RMath;

import wte.server_connection.ResponseData;

public class RDateTimeParser {
	/**
	 * Bits in the leading byte; a set bit means that field is absent from the stream and becomes
	 * 0.
	 */
	private static final int PARSE_NO_SECONDS = 0x1;
	private static final int PARSE_NO_YEAR = 0x2;
	private static final int PARSE_NO_MINUTES = 0x4;
	private static final int PARSE_NO_HOURS = 0x8;

	public static RDateTime parse(ResponseData response) {
		byte parseType = response.getByte();

		// Reads must follow the sender's order; flags 0x3 skip seconds and year, leaving minute,
		// hour, day and month.
		byte second = (RMath.has(parseType, PARSE_NO_SECONDS) ? 0 : response.getByte());
		byte minute = (RMath.has(parseType, PARSE_NO_MINUTES) ? 0 : response.getByte());
		byte hour = (RMath.has(parseType, PARSE_NO_HOURS) ? 0 : response.getByte());
		byte day = response.getByte();
		byte month = response.getByte();
		short year = (RMath.has(parseType, PARSE_NO_YEAR) ? 0 : response.getShort());

		return new RDateTime(year, month, day, hour, minute, second);
	}
}
