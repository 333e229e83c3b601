/*
 * Stages of a queued request, where FAILED and DONE are final.
 */
package regent3000.server_connection;

public enum RServerRequestStatus {
    WAITING_EXECUTION,
    CONNECTING_TO_SERVER,
    SENDING_REQUEST,
    WAITING_RESPONSE,
    RECEIVING_DATA,

    FAILED,
    DONE
}
