/*
 * Builds a request as an ordered list of key=value strings, starting with the action key holding
 * the request type and the no-response flag, and pack joins them with '&'. The typed add overloads
 * first turn their values into strings: ints as digits, booleans as 1 or 0, and arrays or lists
 * comma-joined.
 */
package wte.server_connection;

import regent3000.core.RList;
import regent3000.core.RStrings;

public class RequestParams implements RequestParamsExtensions {
    private static final String PAIRS_DELIMITER = "&";
    private static final String PAIR_DELIMITER = "=";
    private static final String IN_SET_DELIMITER = ",";
    private static final String ACTION_KEY = "a";
    private static final String NO_RESPONSE_KEY = "nores";
    private final RList pairs;
    public final String requestType;
    public final boolean hasResponse;
    public final boolean isReconnect;

    public RequestParams(String requestType, boolean hasResponse, boolean isReconnect) {
        this.pairs = new RList();
        this.requestType = requestType;
        this.hasResponse = hasResponse;
        this.isReconnect = isReconnect;

        // The action and no-response pairs are added first, so they lead every packed request; for
        // example a "ka" request without a response holds the pairs a=ka and nores=1.
        addStringInternal(ACTION_KEY, requestType);
        addBooleanInternal(NO_RESPONSE_KEY, !hasResponse);
    }

    public RequestParams(String requestType) {
        this(requestType, true, false);
    }

    /**
     * Keys and values are concatenated without escaping, and repeating a key appends a second pair
     * rather than replacing the first.
     */
    public void add(String key, String value) {
        addStringInternal(key, value);
    }

    public void add(String key, int value) {
        addStringInternal(key, value + "");
    }

    public void add(String key, boolean value) {
        addBooleanInternal(key, value);
    }

    public void add(String key, RList value) {
        addStringInternal(key, value.join(IN_SET_DELIMITER));
    }

    public void add(String key, int[] values) {
        addStringInternal(key, RStrings.join(IN_SET_DELIMITER, values));
    }

    public void add(String key, Object[] values) {
        addStringInternal(key, RStrings.join(IN_SET_DELIMITER, values));
    }

    public String pack() {
        return pairs.join(PAIRS_DELIMITER);
    }

    private void addBooleanInternal(String key, boolean value) {
        addStringInternal(key, value ? "1" : "0");
    }

    private void addStringInternal(String key, String value) {
        String pair = key + PAIR_DELIMITER + value;
        pairs.add(pair);
    }
}
