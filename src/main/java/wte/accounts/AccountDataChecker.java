/*
 * Validates account fields. Each method returns true when the input is rejected, so callers test
 * for incorrectness, and a null argument throws NullPointerException.
 */
package wte.accounts;

import regent3000.core.RStrings;

public class AccountDataChecker {
    public static boolean isIncorrectNick(String nick) {
        short min = 3;
        short max = 15;

        // Lengths count UTF-16 chars, so a nick must have 3 to 15 of them.
        if (nick.length() < min || nick.length() > max) return true;

        for (short i = 0; i < nick.length(); i++) {
            short ch = (short) nick.charAt(i);

            // The nested checks allow only 45 ('-'), 48–57 (digits), 65–90 (A–Z) and 97–122 (a–z);
            // '_' (95) falls in the 91–96 gap and is rejected.
            if (ch < 48) if (ch != 45) return true; // can write '-'

            if (ch > 57) if (ch < 65) return true;
            if (ch > 90) if (ch < 97) return true;
            if (ch > 122) return true;
        }

        return false;
    }

    public static boolean isIncorrectPassword(String password) {
        short min = 6;
        short max = 15;

        if (password.length() < min || password.length() > max) return true;

        for (short i = 0; i < password.length(); i++) {
            int ch = password.charAt(i);

            // Any char up to 127 passes, including spaces and control characters, while 'é' (233)
            // fails.
            if (ch > 127) return true;
        }

        return false;
    }

    public static boolean isIncorrectEmail(String email) {
        String[] split = RStrings.split(email, "@");

        if (split.length != 2) return true;
        if (split[0].equals("")) return true;
        if (split[1].equals("")) return true;

        split = RStrings.split(split[1], ".");

        if (split.length < 2) return true;

        return false;
    }
}
