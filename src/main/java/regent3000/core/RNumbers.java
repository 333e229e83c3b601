package regent3000.core;

public class RNumbers {
    /**
     * Throws NumberFormatException when the text is not an integer.
     */
    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Gives defaultValue when the text, null included, does not parse.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
