/*
 * Payload plus two flags: whether the handler reads a framed response, and whether it reopens the
 * socket before sending.
 */
package regent3000.server_connection;

public class RServerRequest {
    public final byte[] data;
    public final boolean needToWaitResponse;
    public final boolean needToReconnect;

    public RServerRequest(byte[] data, boolean needToWaitResponse, boolean needToReconnect) {
        this.data = data;
        this.needToWaitResponse = needToWaitResponse;
        this.needToReconnect = needToReconnect;
    }
}
