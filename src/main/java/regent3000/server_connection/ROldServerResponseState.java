package regent3000.server_connection;

/**
 * Progress of one response: the total comes from the frame header, and the received count grows as
 * payload is copied.
 */
public class ROldServerResponseState {
    public int bytesTotalCount;
    public int receivedBytesCount = 0;

    public ROldServerResponseState(int bytesTotalCount) {
        this.bytesTotalCount = bytesTotalCount;
    }
}
