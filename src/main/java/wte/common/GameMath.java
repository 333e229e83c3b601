package wte.common;

import regent3000.core.RRandom;

/**
 * Number conversions for the request text. Hex and base-36 output is lowercase, since the request
 * packer keeps only 0-9 and a-z of the letters and digits intact.
 */
public class GameMath {
	private static final int HEX_RADIX = 16;
	private static final int HEX36_RADIX = 36;
	private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] ROMAN_SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	/**
	 * Two hex digits, zero-padded: 10 gives "0a". Coder.decode reads back two digits per
	 * character, so values 0 to 255 round-trip; larger values give more digits.
	 */
	public static String toHex(int value) {
		String hex = Integer.toString(value, HEX_RADIX);
		return hex.length() < 2 ? "0" + hex : hex;
	}

	/**
	 * Accepts upper and lower case digits. Text that is not hex throws NumberFormatException.
	 */
	public static int fromHex(String hex) {
		return Integer.parseInt(hex, HEX_RADIX);
	}

	/**
	 * Value of one ASCII hex digit in either case, or -1 when the byte is not a hex digit.
	 */
	public static int fromHex(byte digit) {
		return Character.digit((char) digit, HEX_RADIX);
	}

	/**
	 * Base-36 text with digits 0-9 and a-z, for example 1295 gives "zz".
	 */
	public static String toHex36(int value) {
		return Integer.toString(value, HEX36_RADIX);
	}

	/**
	 * One uniformly random symbol of the toHex36 alphabet.
	 */
	public static String getRandomHex36Symbol() {
		return Integer.toString(RRandom.getInt(HEX36_RADIX), HEX36_RADIX);
	}

	/**
	 * Subtractive Roman numeral, for example 4 gives "IV" and 14 gives "XIV". Values of 0 or less
	 * give an empty string.
	 */
	public static String toRoman(int value) {
		String result = "";
		for (int i = 0; i < ROMAN_VALUES.length; i++) {
			while (value >= ROMAN_VALUES[i]) {
				result += ROMAN_SYMBOLS[i];
				value -= ROMAN_VALUES[i];
			}
		}
		return result;
	}
}
