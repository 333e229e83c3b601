/*
 * Bundles a finished request's type, its decoded response and the handler given when it was sent,
 * so one global handler can dispatch it.
 */
package wte.server_connection;

import java.util.function.Consumer;

public class CompletedRequest {
    public final String requestType;
    public final ResponseData responseData;
    public final Consumer<ResponseData> responseHandler;

    public CompletedRequest(String requestType, ResponseData responseData, Consumer<ResponseData> responseHandler) {
        this.requestType = requestType;
        this.responseData = responseData;
        this.responseHandler = responseHandler;
    }
}
