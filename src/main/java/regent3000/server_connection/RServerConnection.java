/*
 * Queues requests for a TCP server and runs them in id order on one background thread, while
 * callers poll each request's state and result by id. addRequest stores the request with a
 * WAITING_EXECUTION state and starts the handler if none is alive. The handler sends each
 * request's bytes plus two zero bytes, optionally reads a framed response (two 255 bytes, a
 * two-byte big-endian length, then the payload), and marks the state DONE or FAILED. Socket use is
 * serialized on this object, and states and results stay in their maps until
 * removeCompletedRequest.
 */
package regent3000.server_connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import regent3000.core.RThread;
import regent3000.core.RTime;
import regent3000.logging.RLogger;

public class RServerConnection {
    private final RLogger logger;
    private final String serverIp;
    private final int serverPort;
    private final int requestTimeoutMs;

    private InputStream is = null;
    private OutputStream os = null;
    private Socket socket = null;
    private Thread thread = null;

    /**
     * Each map is guarded by its own monitor; requestIdToRequest's monitor also guards starting
     * and stopping the handler thread.
     */
    private final Map<Integer, RServerRequestState> requestIdToState = new HashMap<>();
    private final Map<Integer, byte[]> requestIdToResponseData = new HashMap<>();
    /**
     * Ids are handed out from 1 upward; ids above handledRequestId and up to lastAddedRequestId
     * are still queued.
     */
    private volatile int lastAddedRequestId = 0;
    private volatile int handledRequestId = 0;
    private final Map<Integer, RServerRequest> requestIdToRequest = new HashMap<>();

    private volatile boolean isWorking;

    public RServerConnection(RLogger logger, RServerConnectionConfig config) {
        this.logger = logger;

        this.serverIp = config.serverIp;
        this.serverPort = config.serverPort;
        this.requestTimeoutMs = config.requestTimeoutMilliseconds;
    }

    public int addRequest(RServerRequest request) {
        // The handler is started or kept alive before the new id is published.
        runThreadIfNeed();

        int id = lastAddedRequestId + 1;

        synchronized (requestIdToRequest) {
            requestIdToRequest.put(id, request);
        }
        synchronized (requestIdToState) {
            requestIdToState.put(id, new RServerRequestState(RServerRequestStatus.WAITING_EXECUTION));
        }

        // Published only after both maps are filled, so the handler, which watches this counter,
        // finds the request and its state when it picks up the new id.
        lastAddedRequestId = id;

        return id;
    }

    public void sendSynchronousNoResponseRequest(byte[] data) {
        try {
            synchronized (this) {
                // Runs on the caller's thread; the lock waits for any queued request the handler
                // is sending or reading, and this state object is discarded.
                sendRequest(data, new RServerRequestState(RServerRequestStatus.WAITING_EXECUTION), false);
            }
        } catch (Exception e) {
            logger.log(e);
        }
    }

    public RServerRequestState getRequestState(int requestId) {
        // Returns null for an id never added or already removed.
        return requestIdToState.get(requestId);
    }

    public byte[] getResponseData(int requestId) {
        synchronized (requestIdToResponseData) {
            return requestIdToResponseData.get(requestId);
        }
    }

    /**
     * Callers must call this when done with an id, or states and responses accumulate in the maps.
     */
    public void removeCompletedRequest(int requestId) {
        synchronized (requestIdToResponseData) {
            requestIdToResponseData.remove(requestId);
        }

        synchronized (requestIdToState) {
            requestIdToState.remove(requestId);
        }
    }

    public void stop() {
        isWorking = false;
        // A live handler closes the socket itself at its next keepHandling check, and a pending
        // readResponse also ends because it loops on isWorking.
        if (!isThreadAlive()) {
            closeSocket();
        }
    }

    private void runBackgroundHandler() {
        while (keepHandling()) {
           if (handledRequestId < lastAddedRequestId) {
               int requestId = handledRequestId + 1;
               RServerRequest request;
               synchronized (requestIdToRequest) {
                   request = requestIdToRequest.get(requestId);
                   // The request leaves the queue once taken, while its state stays for callers to
                   // read.
                   requestIdToRequest.remove(requestId);
               }

               RServerRequestState requestState;
               synchronized (requestIdToState) {
                   requestState = requestIdToState.get(requestId);
               }

               synchronized (this) {
                   try {
                       // A missing request throws here and, like any send or read failure, is
                       // logged and marks the state FAILED.
                       sendRequest(request.data, requestState, request.needToReconnect);

                       if (request.needToWaitResponse) {
                           byte[] responseData = readResponse(requestState);
                           if (responseData != null) {
                               synchronized (requestIdToResponseData) {
                                   requestIdToResponseData.put(requestId, responseData);
                               }

                               requestState.status = RServerRequestStatus.DONE;
                           } else {
                               requestState.status = RServerRequestStatus.FAILED;
                           }
                       } else {
                           // Without a response wait, DONE only means the bytes were written and
                           // flushed.
                           requestState.status = RServerRequestStatus.DONE;
                       }
                   } catch (Exception e) {
                       logger.log(e);

                       requestState.status = RServerRequestStatus.FAILED;
                   }
               }

               // Advances whatever the outcome, so a failed request is not retried.
               handledRequestId = requestId;
           } else {
               // Idle poll interval while the queue is empty.
               RThread.sleep(50L);
           }
        }
    }

    /**
     * Decided under the lock that runThreadIfNeed takes: a handler that stops closes the socket
     * and lets go of thread first, so a request added meanwhile starts a new handler rather than
     * finding this one still alive.
     */
    private boolean keepHandling() {
        synchronized (requestIdToRequest) {
            if (!isWorking) {
                closeSocket();
                thread = null;
            }
            return isWorking;
        }
    }

    private boolean isThreadAlive() {
        return thread != null && thread.isAlive();
    }

    private void runThreadIfNeed() {
        synchronized (requestIdToRequest) {
            // Set under the same lock keepHandling uses, so a stop followed at once by addRequest
            // either keeps the old handler running or starts a new one.
            isWorking = true;
            if (!isThreadAlive()) {
                thread = new Thread(this::runBackgroundHandler);
                thread.start();
            }
        }
    }

    private void sendRequest(byte[] requestData, RServerRequestState requestState, boolean needToReconnect) throws IOException {
        // needToReconnect closes the current socket and opens a fresh one, even when the old one
        // still works.
        if (socket == null || needToReconnect) {
            requestState.status = RServerRequestStatus.CONNECTING_TO_SERVER;

            closeSocket();
            socket = new Socket(serverIp, serverPort);
            os = socket.getOutputStream();
            is = socket.getInputStream();
        } else if (is != null) {
            // Leftover bytes from an earlier exchange are drained so they cannot be taken for the
            // next frame's prefix.
            try {
                while (is.available() > 0) {
                    is.read();
                }
            } catch (Exception ignored) {}
        }

        requestState.status = RServerRequestStatus.SENDING_REQUEST;
        writeRequest(requestData);
    }

    private byte[] readResponse(RServerRequestState requestState) throws IOException {
        requestState.status = RServerRequestStatus.WAITING_RESPONSE;

        byte[] responseData = null;
        byte[] temp = new byte[256];

        int[] prefix = {255, 255};
        int prefixIndex = 0;
        int[] sizeBytes = new int[2];
        int sizeBytesIndex = 0;
        int expectedResponseSize = 0;
        int readResponseSize = 0;

        // The clock is not reset as bytes arrive; it is checked only while no bytes are available.
        long startWaitingTime = RTime.getCurrentMs();
        boolean waiting = true;
        // Stopping the connection also ends this wait, and the method then returns null.
        while (waiting && isWorking) {
            int availableCount = is.available();
            if (availableCount > 0) {
                if (prefixIndex < prefix.length) {
                    if (is.read() == prefix[prefixIndex]) {
                        ++prefixIndex;
                    } else {
                        prefixIndex = 0;
                    }
                } else if (sizeBytesIndex < 2) {
                    byte curSizeByte = (byte) is.read();
                    sizeBytes[sizeBytesIndex++] = curSizeByte;
                    if (sizeBytesIndex == 2) {
                        expectedResponseSize |= ((sizeBytes[0] & 0xFF) << 8);
                        expectedResponseSize |= (sizeBytes[1] & 0xFF);

                        responseData = new byte[expectedResponseSize];

                        requestState.bytesTotalCount = expectedResponseSize;
                        requestState.status = RServerRequestStatus.RECEIVING_DATA;
                        // A zero length ends the wait with an empty array as the result.
                        waiting = expectedResponseSize > 0;
                    }
                } else if (responseData != null) {
                    // Bytes read past the end of the payload are not copied and are gone from the
                    // stream.
                    int readSize = is.read(temp);

                    int tempIndex = 0;
                    while(tempIndex < readSize && readResponseSize < expectedResponseSize) {
                        responseData[readResponseSize++] = temp[tempIndex++];
                    }

                    requestState.receivedBytesCount = readResponseSize;
                    if (readResponseSize == expectedResponseSize) {
                        waiting = false;
                    }
                }
            } else {
                // Если время ожидания ответа от сервера истекло, то приостанавливаем ожидание
                if (RTime.getCurrentMs() - startWaitingTime > requestTimeoutMs) {
                    waiting = false;
                    responseData = null;
                } else {
                    RThread.sleep(50L);
                }
            }
        }

        // waiting is still true here only when isWorking went false, so a stopped wait yields
        // null; the timeout path has already set null.
        return waiting ? null : responseData;
    }

    private void writeRequest(byte[] requestData) throws IOException {
        os.write(requestData);

        // Two zero bytes mark the end of the request.
        os.write(0);
        os.write(0);
        os.flush();
    }

    /**
     * Shares the lock used for request handling, so a close waits for any exchange in progress;
     * setting socket to null makes the next sendRequest reconnect.
     */
    private synchronized void closeSocket() {
        try {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (socket != null) {
                socket.close();
            }
        }
        catch (Exception ignored) {}

        socket = null;
    }
}
