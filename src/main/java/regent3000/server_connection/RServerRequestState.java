/*
 * Progress record updated by the handler thread and polled by callers; the byte counts are filled
 * once the header is parsed.
 */
package regent3000.server_connection;

public class RServerRequestState {
    public int bytesTotalCount = 0;
    public int receivedBytesCount = 0;

    public RServerRequestStatus status;

    public RServerRequestState(RServerRequestStatus status) {
        this.status = status;
    }
}
