/*
 * Appends log entries to a named file, reopening it in append mode on every call so nothing stays
 * open between entries. Each entry is a "Time:" header line built from the shared calendar, then
 * the body, then an empty separator line. Write failures are caught and ignored, so logging never
 * throws to the caller.
 */
package regent3000.logging;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import regent3000.core.RDateTime;
import regent3000.core.RTime;

public class RFileLogger implements RLogger {
    /**
     * One Calendar is shared by all instances; getCurrentDateTime locks on it because a Calendar
     * is mutable and not thread-safe.
     */
    private static final Calendar calendar = Calendar.getInstance();
    private final String fileName;

    public RFileLogger(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void log(Exception e) {
        try(FileWriter fileWriter = new FileWriter(fileName, true);
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(fileWriter))
        ) {
            printWriter.println(getTimeString());
            e.printStackTrace(printWriter);
            printWriter.println();
            printWriter.flush();
        } catch (IOException ignored) {}
    }

    @Override
    public void log(String text) {
        try(FileWriter fileWriter = new FileWriter(fileName, true);
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(fileWriter))
        ) {
            printWriter.println(getTimeString());
            printWriter.println(text);
            printWriter.println();
            printWriter.flush();
        } catch (IOException ignored) {}
    }

    @Override
    public void log(Object[] data) {
        try(FileWriter fileWriter = new FileWriter(fileName, true);
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(fileWriter))
        ) {
            printWriter.println(getTimeString());
            // Unlike RConsoleLogger, each element gets its own line instead of being joined.
            for (Object d : data) {
                printWriter.println(d);
            }
            printWriter.println();
            printWriter.flush();
        } catch (IOException ignored) {}
    }

    private static String getTimeString() {
        RDateTime dt = getCurrentDateTime();
        // Calendar.MONTH is zero-based, hence the +1; the header reads as day.month.year
        // hour:minute:second, with all parts except the year padded to two digits.
        return "Time: " + packTimeValue(dt.day) + "." + packTimeValue(dt.month + 1) + "." + dt.year + " " +
               packTimeValue(dt.hour) + ":" + packTimeValue(dt.minute) + ":" + packTimeValue(dt.second);
    }

    private static String packTimeValue(int value) {
        // Pads single digits to two characters: 7 becomes "07", and 12 stays "12".
        return (value < 10 ? "0" : "") + value;
    }

    public static RDateTime getCurrentDateTime() {
        long ms = RTime.getCurrentMs();
        // Setting the time and reading the fields must happen as one step, so another thread
        // cannot move the calendar between them.
        synchronized (calendar) {
            calendar.setTimeInMillis(ms);
            int y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            return new RDateTime(y, M, d, h, m, s);
        }
    }
}
