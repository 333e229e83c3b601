package regent3000.core;

/**
 * Calendar fields of one moment. The month is a zero-based index, and a year of 0 means the year
 * is absent.
 */
public class RDateTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;

    public RDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
