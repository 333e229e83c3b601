/*
 * One Random, created at class load, serves all callers; getInt throws IllegalArgumentException
 * when max is 0 or less.
 */
package regent3000.core;

import java.util.Random;

public class RRandom {
    private static final Random random = new Random();

    /**
     * Uniform in [0, max).
     */
    public static int getInt(int max) {
        return random.nextInt(max);
    }
}
