/*
 * Server host, port and response timeout in milliseconds, read by both connection classes; the
 * timeout covers waiting for a whole response.
 */
package regent3000.server_connection;

public class RServerConnectionConfig {
    public final String serverIp;
    public final int serverPort;
    public final int requestTimeoutMilliseconds;

    public RServerConnectionConfig(String serverIp, int serverPort, int requestTimeoutMilliseconds) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.requestTimeoutMilliseconds = requestTimeoutMilliseconds;
    }
}
