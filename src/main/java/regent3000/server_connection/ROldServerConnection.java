/*
 * Runs one request at a time against a TCP server on a worker thread and lets the caller poll for
 * progress and the result. sendAndWaitAnswer stores the bytes and starts a thread whose run
 * connects on first use, writes the request followed by two zero bytes, and reads one framed
 * response: two 255 bytes, a two-byte big-endian length, then that many payload bytes. Status
 * moves through the ROldServerRequestStatus stages and returns to NONE only after the result is
 * published, so a new request is accepted only once the previous one has finished. close drops the
 * socket so the next request reconnects.
 */
package regent3000.server_connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import regent3000.core.RThread;
import regent3000.core.RTime;
import regent3000.logging.RLogger;

public class ROldServerConnection implements Runnable {
    private final static int END_OF_REQUEST_CODE = 0;
    private final static int INPUT_BUFFER_SIZE = 256;
    private final static int REQUEST_WAIT_MS = 50;
    /**
     * Marker bytes that must arrive one after another before the length header is read.
     */
    private final static int[] PREFIX = new int[] {255, 255};

    private final RLogger logger;
    private final String serverIp;
    private final int serverPort;
    private final int requestTimeoutMilliseconds;

    private InputStream is = null;
    private OutputStream os = null;
    private Socket s = null;

    /**
     * These volatile fields are written by the worker thread and polled by the caller's thread.
     */
    private volatile boolean gotResponse = false;
    private volatile byte[] responseData = null;
    private volatile short status = ROldServerRequestStatus.NONE;
    /**
     * Not volatile; it is written before Thread.start, which makes it visible to the started
     * thread.
     */
    private byte[] requestData;
    private volatile ROldServerResponseState responseState;

    public ROldServerConnection(RLogger logger, RServerConnectionConfig config) {
        this.logger = logger;

        this.serverIp = config.serverIp;
        this.serverPort = config.serverPort;
        this.requestTimeoutMilliseconds = config.requestTimeoutMilliseconds;
       }

    public void sendAndWaitAnswer(byte[] requestData) {
        // Ignored while another request is in flight; callers can check getStatus first.
        if (status != ROldServerRequestStatus.NONE)
            return;

        gotResponse = false;
        responseData = null;
        this.requestData = requestData;
        status = ROldServerRequestStatus.PREPARING_REQUEST;

        try {
            new Thread(this).start();
        } catch (Exception e) {
            logger.log(e);
        }
    }

    /**
     * Writes without waiting for an answer, and only when idle with a socket already open;
     * otherwise the data is silently dropped.
     */
    public void send(byte[] data) {
        if (status != ROldServerRequestStatus.NONE) {
            return;
        }

        try {
            if (s != null && os != null) {
                writeRequest(data);
            }
        } catch (Exception e) {
            logger.log(e);
        }
    }

    public short getStatus() {
        return status;
    }

    public ROldServerResponseState getResponseState() {
        return responseState;
    }

    public boolean hasResponse() {
        return gotResponse;
    }

    public byte[] getResponseData() {
        // Hands the result over once: the fields are cleared, so a second call returns null and
        // hasResponse turns false.
        byte[] data = responseData;
        responseData = null;
        gotResponse = false;

        return data;
    }

    public void close() {
        try {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (s != null) {
                s.close();
            }
        }
        catch (Exception ignored) {}

        // With s null, the next makeRequest opens a new socket and replaces both streams.
        s = null;
    }

    @Override
    public void run() {
        responseData = makeRequest();
        // The data is stored before the flag, and status goes back to NONE last, so a caller that
        // sees the flag or an idle status also sees the data; the data is null after a connect
        // failure, an exception or a timeout.
        gotResponse = true;
        status = ROldServerRequestStatus.NONE;
    }

    private byte[] makeRequest() {
        byte[] response = null;
        if (s == null) {
            status = ROldServerRequestStatus.CONNECTING_TO_SERVER;
            try {
                s = new Socket(serverIp, serverPort);

                os = s.getOutputStream();
                is = s.getInputStream();
            }
            catch (Exception e) {
                logger.log(e);
                return null;
            }
        } else if (is != null) {
            // Bytes still buffered from an earlier exchange, such as a response that timed out,
            // are drained so they are not read as the start of this response.
            try {
                while (is.available() > 0) {
                    is.read();
                }
            } catch (Exception ignored) {}
        }

        try {
            status = ROldServerRequestStatus.SENDING_REQUEST;
            writeRequest(requestData);

            status = ROldServerRequestStatus.WAITING_RESPONSE;
            response = readResponse();
        } catch (Exception e) {
            logger.log(e);
        }

        return response;
    }

    private byte[] readResponse() throws IOException {
        byte[] data = null;

        byte[] temp = new byte[INPUT_BUFFER_SIZE];
        // The timeout runs from here and is not reset as bytes arrive; it is checked only while no
        // bytes are available.
        long startWaitingTime = RTime.getCurrentMs();
        int read = 0;
        int byteIndex = 0;
        int sizeBytes[] = new int[2];
        int readSizeCount = 0;
        int size = 0;
        int sizeIndex = 0;
        int[] prefix = PREFIX;
        int prefixIndex = 0;

        boolean waiting = true;
        while(waiting) {
            if (is.available() > 0) {
                if (prefixIndex < prefix.length) {
                    if (is.read() == prefix[prefixIndex]) {
                        ++prefixIndex;
                    } else {
                        // On a mismatch, matching restarts without rechecking that byte: the
                        // sequence 255, 7, 255, 255 still matches, on its last two bytes.
                        prefixIndex = 0;
                    }
                } else if (readSizeCount < 2) {
                    byte t = (byte) is.read();
                    sizeBytes[byteIndex++] = t;
                    ++readSizeCount;
                    if (readSizeCount == 2) {
                        // Big-endian: header bytes 0x01 and 0x2C give 256 + 44 = 300 payload
                        // bytes, and the largest possible length is 65535.
                        size |= (sizeBytes[0] & 0xFF) << 8;
                        size |= (sizeBytes[1] & 0xFF);

                        data = new byte[size];
                        responseState = new ROldServerResponseState(size);
                        status = ROldServerRequestStatus.RECEIVING_DATA;
                        // An empty payload returns an empty array rather than null.
                        if (size == 0) {
                            break;
                        }
                    }
                } else if (data != null) {
                    // Up to 256 bytes are read at once; any that lie past the end of the payload
                    // are not copied and are gone from the stream.
                    read = is.read(temp);

                    int i = 0;
                    while(i < read && sizeIndex < size) {
                        data[sizeIndex++] = temp[i++];
                    }

                    responseState.receivedBytesCount = sizeIndex;
                    if (sizeIndex == size) {
                        break;
                    }
                }
            } else {
                // Если время ожидания ответа от сервера истекло, то приостанавливаем ожидание
                if (RTime.getCurrentMs() - startWaitingTime > requestTimeoutMilliseconds) {
                    waiting = false;
                    data = null;
                } else {
                    RThread.sleep(REQUEST_WAIT_MS);
                }
            }
        }

        return data;
    }

    private void writeRequest(byte[] requestData) throws IOException {
        os.write(requestData);

        // Two zero bytes end the request on the wire.
        os.write(END_OF_REQUEST_CODE);
        os.write(END_OF_REQUEST_CODE);
        os.flush();
    }
}
