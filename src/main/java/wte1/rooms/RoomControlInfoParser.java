/*
 * Reads room control state from a response in fixed order: status byte, remaining turn time as a
 * short, then the current user name.
 */
package wte1.rooms;

import wte.server_connection.ResponseData;

public class RoomControlInfoParser {
    public static RoomControlInfo parse(ResponseData data) {
        RoomControlInfo info = new RoomControlInfo();
        info.status = data.getByte();
        info.leftTurnTime = data.getShort();
        info.currentUserName = data.getString();
        return info;
    }
}
