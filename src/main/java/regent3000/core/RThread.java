package regent3000.core;

public class RThread {
    /**
     * Returns at once for ms <= 0. An interruption just ends the sleep early.
     */
    public static void sleep(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
