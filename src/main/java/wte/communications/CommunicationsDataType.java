/*
 * Short codes for the list kinds shown on the communications screen; the values are not
 * contiguous.
 */
package wte.communications;

public class CommunicationsDataType {
    public static final short IGNORED = 1;
    public static final short MODERATORS = 3;
    public static final short BANNED = 4;
    public static final short MAIN_MODERATORS = 7;
}
