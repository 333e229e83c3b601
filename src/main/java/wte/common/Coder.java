/*
 * Converts text to and from a hex string for transport, scrambles passwords into the 0..127 code
 * range, and folds string arrays into a weighted int hash. encode and decode are meant as a pair:
 * encode shifts codes of 1024 and above down by 896, and decode shifts values of 128 and above
 * back up. encodePassword relies on convertCharCode to wrap each shifted byte back into range.
 */
package wte.common;

public class Coder {

	private static final int HASH_KEY_LENGTH = 23;
	private static final int CHAR_MIN_CODE = 0;
	private static final int CHAR_MAX_CODE = 127;

	
	public static String encode(String message) {
		
		final char[] mess = message.toCharArray();
		String stringMess = "";
		
		for (int n = 0; n < mess.length; ++n) {
            int i = mess[n];
            
            // Example: a char with code 1040 becomes 144, and decode turns 144 back into 1040.
            if (i >= 1024) i -= 896;
           	
            stringMess = stringMess + GameMath.toHex(i);
        }
		
		return stringMess;
	}
	
	public static String decode(String message) {
		
		// Expects an even-length string of hex digit pairs; an odd length makes the read of mess[n
		// + 1] run past the end.
		final byte[] mess = message.getBytes();
		final char[] charMess = new char[mess.length / 2];
		
		for (int n = 0; n < mess.length; n = n + 2) {
            int i = GameMath.fromHex(mess[n]) * 16 + GameMath.fromHex(mess[n + 1]);
            
            // Values below 15 are read as spaces, so they do not round-trip.
            if (i < 15)
            	charMess[n / 2] = ' ';
            else if (i < 128)
            	charMess[n / 2] = (char)i;
            else{
            	i += 896;
            	charMess[n / 2] = (char)i;
            }
        }
		
		return String.valueOf(charMess);
	}
	
	/** <p>mod 127!
	 */
	public static String encodePassword(String password) {
		final byte[] array = password.getBytes();
		final char[] result = new char[array.length];

		for (short i = 0; i < result.length; ++i) {
			// Reverses the bytes and adds a position-based offset. For "ab", 'b' (98) + 3*1 + 1 =
			// 102 gives 'f', and 'a' (97) + 0 + 1 = 98 gives 'b', so the result is "fb".
			result[i] = (char)convertCharCode(array[array.length - i - 1] + 3*(array.length - i - 1) + 1);
		}

		return String.valueOf(result, 0, result.length);
	}

	static public int getHash(String[] information) {
		int hash = 0;
		Bytes[] datas = new Bytes[information.length];

		for (int i = 0; i < information.length; ++i) {
			datas[i] = new Bytes();
			datas[i].value = information[i].getBytes();
		}

		// Each of the 23 rounds weights byte m, wrapped to each string's length, by 24 - m, so
		// early positions count most. An empty string makes the modulo divide by zero.
		for (int m = 0; m < HASH_KEY_LENGTH; ++m) {
			for (Bytes data : datas) {
				hash += (HASH_KEY_LENGTH + 1 - m) * data.value[m % data.value.length];
			}
		}
		return hash;
	}

	/**
	 * Устанавливает код символа в диапаже символов
	 */
	private static int convertCharCode(int intCode) {
		// Wraps by steps of 127, so 130 becomes 3, -5 becomes 122, and 127 itself is kept.
		while (intCode > CHAR_MAX_CODE)
			intCode -= CHAR_MAX_CODE;
		while (intCode < CHAR_MIN_CODE)
			intCode += CHAR_MAX_CODE;
		return intCode;
	}


	private static class Bytes {
		public byte[] value;
	}
}
