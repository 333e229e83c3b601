/*
 * A no-op RLogger: each of the three overloads returns at once.
 */
package regent3000.logging;

/**
 * Discards everything it is given.
 */
public class RFakeLogger implements RLogger {
    @Override
    public void log(Exception e) {
    }

    @Override
    public void log(String text) {
    }

    @Override
    public void log(Object[] data) {
    }
}
