/*
 * Holds a list offset and an item count and writes them into a RequestParams under the keys "pl"
 * and "c". Both fields are final, so pack can be called again and writes the same values each
 * time.
 */
package wte1.screen;

import wte.server_connection.RequestParams;

public class SimpleListRequestParams {
    private final int place;
    private final int count;

    public SimpleListRequestParams(int place, int count) {
        this.place = place;
        this.count = count;
    }

    /**
     * Adds two entries to the given RequestParams and leaves the rest of it as it is; the caller
     * owns that object and sends it.
     */
    public void pack(RequestParams requestParams) {
        requestParams.add("pl", place);
        requestParams.add("c", count);
    }
}
