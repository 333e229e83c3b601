/*
 * Shortcut overloads all funnel into the three-argument sendRequest: a bare type gets default
 * parameters expecting a response, a missing handler is null, and only sendBackgroundRequest sets
 * inBackground, which skips the loading indicator.
 */
package wte.server_connection;

import java.util.function.Consumer;

public interface WteServerConnectionExtensions {
    void sendRequest(RequestParams requestParams, Consumer<ResponseData> responseHandler, boolean inBackground);

    default void sendRequest(String requestType) {
        sendRequest(new RequestParams(requestType));
    }

    default void sendRequest(RequestParams requestParams) {
        sendRequest(requestParams, null);
    }

    default void sendRequest(RequestParams requestParams, Consumer<ResponseData> responseHandler) {
        sendRequest(requestParams, responseHandler, false);
    }

    default void sendBackgroundRequest(RequestParams requestParams, Consumer<ResponseData> responseHandler) {
        sendRequest(requestParams, responseHandler, true);
    }
}
