/*
 * Builds and sends the login request, either from stored credentials and settings or from explicit
 * values. The password goes out encoded, together with a hash of user name, raw password and
 * device id rendered by GameMath.toHex36.
 */
package wte.common_actions;

import regent3000.RApplication;

import wte.common.Coder;
import wte.common.CurrentVersion;
import wte.common.GameMath;
import wte.common.GameState;
import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;
import wte.storage.StorageData;
import wte.storage.StorageHandler;

public class LoginAction {
    private final WteServerConnection serverConnection;
    private final StorageHandler storageHandler;
    private final GameState gameState;
    private final RApplication application;

    public LoginAction(WteServerConnection serverConnection, StorageHandler storageHandler, GameState gameState, RApplication application) {
        this.serverConnection = serverConnection;
        this.storageHandler = storageHandler;
        this.gameState = gameState;
        this.application = application;
    }

    public void execute(boolean withMapLevel, boolean isPriority) {
        StorageData data = storageHandler.get();
        // Stored user name, password, device id and map side feed the full overload, so both paths
        // build the same request.
        execute(data.userName, data.userPassword, data.deviceId, data.applicationSettings.mapSide, withMapLevel, isPriority);
    }

    public void execute(String userName, String password, String deviceId, int mapSide, boolean withMapLevel, boolean isPriority) {
        String encodedPassword = Coder.encodePassword(password);
        String hash = GameMath.toHex36(Coder.getHash(new String[]{userName, password, deviceId}));

        // isPriority is passed through unchanged to the request parameters.
        RequestParams params = new RequestParams("l", true, isPriority);
        params.encodeAndAdd("u", userName);
        params.encodeAndAdd("p", encodedPassword);
        params.add("h", hash);
        params.add("did", deviceId);
        params.add("ver", CurrentVersion.VALUE);
        params.add("fv", "96");
        params.add("pt", application.getPlatformType());
        // gs is always sent as the negation of withMapLevel, while ml, the map level currently
        // shown in gameState, is added only when withMapLevel is true.
        params.add("gs", !withMapLevel);
        if (withMapLevel) {
            params.add("ml", gameState.shownMapLevel);
        }
        params.add("ms", mapSide);
        serverConnection.sendRequest(params);
    }
}
