package wte.common_actions;

import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

/**
 * Adds a player to the ignore list. Callers confirm first; the reply goes to the current screen.
 */
public class IgnorePlayerAction {
    private final WteServerConnection serverConnection;

    public IgnorePlayerAction(WteServerConnection serverConnection) {
        this.serverConnection = serverConnection;
    }

    /**
     * Sent from outside a player list, so place and count both go out as 0.
     */
    public void execute(String nick) {
        RequestParams params = new RequestParams("ipl");
        params.encodeAndAdd("tar", nick);
        params.add("pl", 0);
        params.add("c", 0);
        // No per-request handler, so the current screen handles the reply.
        serverConnection.sendRequest(params);
    }
}
