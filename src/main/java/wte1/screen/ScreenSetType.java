/*
 * Codes for the mode in which a screen is entered, passed as setType through ScreensHandler to
 * RScreenSwitcher.set. The values cover 1 to 12 with no repeats but are declared out of numeric
 * order, so check the numbers rather than the positions before adding one.
 */
package wte1.screen;

public class ScreenSetType {
    public static final short SHOW = 1;
    public static final short RECONNECT = 2;
    public static final short SHOW_FOR_USER = 3;
    public static final short SHOW_FOR_CLAN = 4;
    public static final short PARSE_RESPONSE_AND_SHOW = 5;

    public static final short SHOW_ROOM = 6;

    public static final short SHOW_COOR = 11;

    public static final short SHOW_UNITS_ON_CELL = 10;
    public static final short SHOW_UNITS = 9;
    public static final short SHOW_USER_UNITS = 8;

    public static final short LOAD_AND_SHOW = 7;

    public static final short SHOW_UNIT = 12;
}
