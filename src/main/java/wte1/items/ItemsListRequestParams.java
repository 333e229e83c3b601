/*
 * Bundles a filter with a place and a count for an item list request. pack writes the filter's
 * keys first, then pl and c.
 */
package wte1.items;

import wte.server_connection.RequestParams;

public class ItemsListRequestParams
{
    private final ItemsFilter filter;
    private final int place;
    private final int count;

    public ItemsListRequestParams(ItemsFilter filter, int place, int count)
    {
        this.filter = filter;
        this.place = place;
        this.count = count;
    }

    public void pack(RequestParams params)
    {
        filter.pack(params);
        params.add("pl", place);
        params.add("c", count);
    }
}
