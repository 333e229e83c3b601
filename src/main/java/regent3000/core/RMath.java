package regent3000.core;

public class RMath {
    /**
     * Rounds toward negative infinity, so -0.5 gives -1.
     */
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int abs(int value) {
        return Math.abs(value);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * An empty array gives 0.
     */
    public static int max(int[] values) {
        if (values.length == 0) {
            return 0;
        }
        int result = values[0];
        for (int value : values) {
            result = Math.max(result, value);
        }
        return result;
    }

    public static int sum(int[] values) {
        int result = 0;
        for (int value : values) {
            result += value;
        }
        return result;
    }

    /**
     * Integer power for exp >= 0; pow(x, 0) is 1.
     */
    public static int pow(int base, int exp) {
        int result = 1;
        for (int i = 0; i < exp; i++) {
            result *= base;
        }
        return result;
    }

    /**
     * True when every bit of flags is set in value, so has(x, 0) is true.
     */
    public static boolean has(int value, int flags) {
        return (value & flags) == flags;
    }

    /**
     * True when any bit of mask is set in value.
     */
    public static boolean intersects(int value, int mask) {
        return (value & mask) != 0;
    }
}
