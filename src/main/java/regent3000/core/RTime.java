package regent3000.core;

public class RTime {
    /**
     * Milliseconds since the epoch.
     */
    public static long getCurrentMs() {
        return System.currentTimeMillis();
    }

    /**
     * Seconds since the epoch; callers use only differences.
     */
    public static int getCurrentSeconds() {
        return (int) (getCurrentMs() / 1000);
    }
}
