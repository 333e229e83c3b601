package regent3000.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RStrings {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The separator is literal text, not a regex. Every empty piece is kept, trailing ones too, so
     * n separators give n + 1 pieces.
     */
    public static String[] split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Joins String.valueOf of every item; an empty array gives "".
     */
    public static String join(String separator, Object[] items) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(items[i]);
        }
        return result.toString();
    }

    public static String join(String separator, int[] items) {
        return join(separator, Arrays.stream(items).boxed().toArray());
    }

    /**
     * Both bounds are cut to the string length, so a short string is returned whole.
     */
    public static String safeSubstring(String s, int start, int end) {
        return s.substring(Math.min(start, s.length()), Math.min(end, s.length()));
    }

    /**
     * Gives the number, a space and the Russian form for it: e.g. "1 вещь", "3 вещи", "11 вещей".
     */
    public static String getWithNumberCase(int n, String one, String few, String many) {
        int abs = Math.abs(n);
        int lastDigit = abs % 10;
        int lastTwoDigits = abs % 100;

        String form;
        if (lastDigit == 1 && lastTwoDigits != 11) {
            form = one;
        } else if (lastDigit >= 2 && lastDigit <= 4 && (lastTwoDigits < 12 || lastTwoDigits > 14)) {
            form = few;
        } else {
            form = many;
        }

        return n + " " + form;
    }
}
