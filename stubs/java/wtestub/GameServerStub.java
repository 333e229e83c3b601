package wtestub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wte.common.Coder;

/**
 * Stand-in for the game server (not a rebuilt server): listens on 127.0.0.1, unpacks each request
 * the client writes (6-bit packing, two zero bytes), logs it and answers it from ReplyData with a
 * framed, XORed body. A request with nores=1 gets no reply; an action without an entry gets answer
 * type 1, so the client shows its error text.
 */
public class GameServerStub implements AutoCloseable {
    /** The keys the client sends through Coder.encode (encodeAndAdd); logged decoded, as key*=text. */
    private static final Set<String> ENCODED_KEYS = Set.of("n", "tar", "t", "mes", "p", "cln", "us", "u", "re",
            "h", "dun", "wn", "v", "una", "te", "sum", "se", "ref", "r", "pln", "nh", "l", "he", "em", "da");
    private static final String PUNCTUATION = "#%,:;_-.=&";
    private static final int UNKNOWN_ACTION_ANSWER_TYPE = 1;

    public final ReplyData replyData;
    private final ServerSocket serverSocket;
    private final List<Request> requests = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();

    public GameServerStub(ReplyData replyData, int port) throws IOException {
        this.replyData = replyData;
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptConnections, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }

    private void acceptConnections() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                synchronized (sockets) {
                    sockets.add(socket);
                }
                Thread connection = new Thread(() -> serve(socket), "stub-connection");
                connection.setDaemon(true);
                connection.start();
            }
        } catch (IOException closed) {
            // The server socket was closed.
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            int previous = -1;
            int current;
            while ((current = in.read()) >= 0) {
                // A packed trailing zero byte may run into the terminator; a request never starts
                // with a zero byte, so leftover zeros are skipped. The whole data is unpacked: a
                // terminator zero held in it only adds zero codes, which are dropped, while a
                // trailing zero byte of the packing may still hold the last code's low bits.
                if (current == 0 && packed.size() == 0) {
                    continue;
                }
                if (current == 0 && previous == 0) {
                    byte[] data = packed.toByteArray();
                    handle(unpack(data, data.length), out);
                    packed.reset();
                    previous = -1;
                    continue;
                }
                packed.write(current);
                previous = current;
            }
        } catch (IOException closed) {
            // The client closed the connection.
        }
    }

    private void handle(String text, OutputStream out) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        Request request = new Request(params);
        synchronized (this) {
            requests.add(request);
        }
        System.out.println("stub server <- " + request);
        if ("1".equals(params.get("nores"))) {
            return;
        }
        ReplyData.Entry entry = replyData.find(request.action, params);
        byte[] body = entry != null ? entry.body() : new byte[] {UNKNOWN_ACTION_ANSWER_TYPE, 0};
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xFF);
        frame.write(0xFF);
        frame.write(body.length >> 8);
        frame.write(body.length);
        for (int i = 0; i < body.length; i++) {
            frame.write(body[i] ^ (i % 256));
        }
        out.write(frame.toByteArray());
        out.flush();
    }

    /** Reverses the client's packing: four 6-bit codes in every three bytes, big-endian. */
    static String unpack(byte[] data, int length) {
        StringBuilder text = new StringBuilder();
        int bits = 0;
        int bitsCount = 0;
        for (int i = 0; i < length; i++) {
            bits = (bits << 8) | (data[i] & 0xFF);
            bitsCount += 8;
            while (bitsCount >= 6) {
                bitsCount -= 6;
                int code = (bits >> bitsCount) & 63;
                if (code >= 1 && code <= 10) {
                    text.append((char) ('0' + code - 1));
                } else if (code >= 11 && code <= 36) {
                    text.append((char) ('a' + code - 11));
                } else if (code >= 38 && code <= 47) {
                    text.append(PUNCTUATION.charAt(code - 38));
                }
            }
        }
        return text.toString();
    }

    /** One request as the stand-in received it. */
    public static class Request {
        public final String action;
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.action = params.getOrDefault("a", "");
            this.params = params;
        }

        /** The value of key, decoded when the client sent it through Coder.encode. */
        public String get(String key) {
            String value = params.get(key);
            return value != null && ENCODED_KEYS.contains(key) && isEncoded(value) ? Coder.decode(value) : value;
        }

        private static boolean isEncoded(String value) {
            if (value.length() % 2 != 0 || !value.matches("[0-9a-f]*")) {
                return false;
            }
            for (char c : Coder.decode(value).toCharArray()) {
                if (c < ' ') {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            for (String key : params.keySet()) {
                String value = get(key);
                text.append(text.length() > 0 ? "&" : "").append(key)
                        .append(value.equals(params.get(key)) ? "=" : "*=").append(value);
            }
            return text.toString();
        }
    }
}
