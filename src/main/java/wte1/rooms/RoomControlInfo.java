/*
 * Snapshot of a room's game state: its status code, the remaining turn time and whose turn it is.
 */
package wte1.rooms;

public class RoomControlInfo {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_TIMEOUT = 3;
    public static final int STATUS_INTERRUPTED = 4;
    public int status;
    public int leftTurnTime;
    public String currentUserName;

    public boolean isUserTurn(String userName) {
        // Calls equals on currentUserName, so that field must be set first, as
        // RoomControlInfoParser does.
        return currentUserName.equals(userName);
    }
}
