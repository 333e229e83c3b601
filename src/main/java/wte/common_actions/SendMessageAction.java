/*
 * Sends a chat or private message to the server. The form and two-argument overloads fall through
 * to the full one with reply type 0, place 0, no clan flag and an empty dialog user.
 */
package wte.common_actions;

import regent3000.view.RTextForm;

import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageHandler;

public class SendMessageAction {
    private final WteServerConnection serverConnection;
    private final StorageHandler storageHandler;

    public SendMessageAction(WteServerConnection serverConnection, StorageHandler storageHandler) {
        this.serverConnection = serverConnection;
        this.storageHandler = storageHandler;
    }

    public void execute(RTextForm form) {
        // Form field 0 is the target and field 1 is the message text.
        execute(form.getFieldText(0), form.getFieldText(1));
    }

    public void execute(String target, String message) {
        execute(target, (short) 0, 0, message, false, "");
    }

    public void execute(String target, short replyType, int place, String message, boolean isClan, String dialogUser) {
        // An empty message returns without sending any request.
        if (message.equals("")) {
            return;
        }
        RequestParams params = new RequestParams("sme");
        params.encodeAndAdd("tar", target);
        params.encodeAndAdd("mes", message);
        params.add("rt", replyType);
        params.add("pl", place);
        // The page size sent with the message is read from stored application settings at send
        // time.
        params.add("c", storageHandler.get().applicationSettings.messagesPerPageCount);
        params.add("cl", isClan);
        params.encodeAndAdd("dun", dialogUser);
        serverConnection.sendRequest(params);
    }
}
