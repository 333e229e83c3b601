/*
 * Wraps the lower-level connection: sendRequestInternal packs the parameters, queues them and
 * records per-request info under the returned id, showing the drawer for foreground requests.
 * update, called repeatedly, polls each pending id and, when one is done or failed, removes it and
 * hands a CompletedRequest to the global handler set by configure. With nothing pending, update
 * sends a keep-alive after 120 seconds without requests, and close can send a final exit request
 * before stopping the connection.
 */
package wte.server_connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import regent3000.core.RTime;
import regent3000.logging.RLogger;
import regent3000.server_connection.RServerConnection;
import regent3000.server_connection.RServerRequest;
import regent3000.server_connection.RServerRequestState;
import regent3000.server_connection.RServerRequestStatus;

public class WteServerConnection implements WteServerConnectionExtensions {
    private final Map<Integer, RequestInfo> requestIdToInfo;
    /**
     * 0 means no request has been sent yet; the keep-alive and the exit request both depend on
     * that.
     */
    private long lastRequestTimeMs;
    private final RServerConnection connection;
    private final ServerConnectionDrawer connectionDrawer;
    private final RLogger logger;

    private Consumer<CompletedRequest> responseGlobalHandler;

    public WteServerConnection(
        RServerConnection connection, ServerConnectionDrawer connectionDrawer, RLogger logger
    ) {
        requestIdToInfo = new HashMap<>();
        lastRequestTimeMs = 0;
        this.connection = connection;
        this.connectionDrawer = connectionDrawer;
        this.logger = logger;
    }

    public void configure(Consumer<CompletedRequest> responseHandler) {
        this.responseGlobalHandler = responseHandler;
    }

    public void sendRequest(RequestParams requestParams, Consumer<ResponseData> responseHandler, boolean inBackground) {
        sendRequestInternal(requestParams, responseHandler, inBackground);
    }

    /**
     * Background requests, keep-alives included, are ignored, so this reports only requests the
     * user waits on.
     */
    public boolean isMakingRequest() {
        for (RequestInfo requestInfo : requestIdToInfo.values()) {
            if (!requestInfo.isInBackground) {
                return true;
            }
        }

        return false;
    }

    public void update() {
        if (requestIdToInfo.isEmpty()) {
            keepAlive();

            return;
        }

        // Iterate over a copy, since completed requests are removed from the map
        for (int requestId : new ArrayList<>(requestIdToInfo.keySet())) {
            RServerRequestState requestState = connection.getRequestState(requestId);

            if (requestState.status == RServerRequestStatus.DONE || requestState.status == RServerRequestStatus.FAILED) {
                handleCompletedRequest(requestId, requestState.status == RServerRequestStatus.DONE);
            }
        }
    }

    public void close(boolean disconnect) {
        // The exit request is skipped when nothing was ever sent.
        if (lastRequestTimeMs != 0 && disconnect) {
            RequestParams exitRequestParams = new RequestParams("exit", false, false);
            byte[] requestData = ServerConnectionDataPacker.packRequest(exitRequestParams);

            connection.sendSynchronousNoResponseRequest(requestData);
        }

        connection.stop();
    }

    private void keepAlive() {
        long currentTimeMs = RTime.getCurrentMs();

        // Only runs while nothing is pending; because sending resets lastRequestTimeMs,
        // keep-alives repeat at most once per 120000 ms of idleness.
        if (lastRequestTimeMs != 0 && currentTimeMs - lastRequestTimeMs > 120000) {
            sendRequestInternal(new RequestParams("ka", false, false), null, true);
        }
    }

    private void handleCompletedRequest(int requestId, boolean responseReceived) {
        RequestInfo requestInfo = requestIdToInfo.get(requestId);

        requestIdToInfo.remove(requestId);

        // Requests without a response end here without a callback; a failed one still reaches the
        // handler, with an empty ResponseData that isEmpty reports. configure must have been
        // called first, or responseGlobalHandler is null here.
        if (requestInfo.hasResponse) {
            byte[] responseData = responseReceived ? connection.getResponseData(requestId) : new byte[0];
            ResponseData unpackedResponseData = ServerConnectionDataPacker.unpackResponse(responseData);

            logger.log("PackedResponse: " + responseData.length);

            CompletedRequest completedRequest = new CompletedRequest(
                requestInfo.requestType, unpackedResponseData, requestInfo.responseHandler
            );

            // The per-request handler is only carried inside CompletedRequest; the global handler
            // decides whether to call it.
            this.responseGlobalHandler.accept(completedRequest);
        }

        connectionDrawer.hide(requestId);

        // Runs after getResponseData, which reads this id's data before the connection removes it.
        connection.removeCompletedRequest(requestId);
    }

    private void sendRequestInternal(
        RequestParams requestParams, Consumer<ResponseData> responseHandler, boolean inBackground
    ) {
        // Updated before queuing, so the keep-alive timer counts from this send.
        lastRequestTimeMs = RTime.getCurrentMs();

        logger.log("Request: " + requestParams.pack());

        byte[] request = ServerConnectionDataPacker.packRequest(requestParams);
        RServerRequest serverRequest = new RServerRequest(request, requestParams.hasResponse, requestParams.isReconnect);

        int requestId = connection.addRequest(serverRequest);

        RequestInfo requestInfo = new RequestInfo(
            requestParams.hasResponse, inBackground, requestParams.requestType, responseHandler
        );

        requestIdToInfo.put(requestId, requestInfo);

        // Background requests never show the indicator, so the drawer stays inactive for them
        // unless a foreground one is shown.
        if (!inBackground) {
            connectionDrawer.show(requestId);
        }
    }

    private class RequestInfo {
        public final boolean hasResponse;
        public final boolean isInBackground;
        public final String requestType;
        public final Consumer<ResponseData> responseHandler;

        public RequestInfo(
            boolean hasResponse, boolean isInBackground, String requestType, Consumer<ResponseData> responseHandler
        ) {
            this.hasResponse = hasResponse;
            this.isInBackground = isInBackground;
            this.requestType = requestType;
            this.responseHandler = responseHandler;
        }
    }
}
