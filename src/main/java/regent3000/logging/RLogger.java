/*
 * Logging sink taking an exception, a text or an object array.
 */
package regent3000.logging;

public interface RLogger {
    void log(Exception e);

    void log(String text);

    void log(Object[] data);
}
