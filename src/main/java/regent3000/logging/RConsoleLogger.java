/*
 * Logs to the standard streams: exception traces go to standard error, text goes to standard
 * output, and arrays are joined with ", " into one line.
 */
package regent3000.logging;

import regent3000.core.RStrings;

public class RConsoleLogger implements RLogger {
    @Override
    public void log(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void log(String text) {
        System.out.println(text);
    }

    @Override
    public void log(Object[] data) {
        log(RStrings.join(", ", data));
    }
}
