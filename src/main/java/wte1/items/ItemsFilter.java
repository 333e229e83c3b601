/*
 * Holds the selected color and place codes for listing items. They are used for local membership
 * checks and are packed into request params under the keys cofi and plfi.
 */
package wte1.items;

import regent3000.core.RArrays;

import wte.server_connection.RequestParams;

import wte1.things.ThingsFilter;

public class ItemsFilter extends ThingsFilter
{
    private int[] selectedColors;
    private int[] selectedPlaces;

    /**
     * The default selects every color and place. It holds the helpers' shared static arrays by
     * reference, so those arrays must not be changed through this filter.
     */
    public static ItemsFilter createDefault()
    {
        int[] selectedColors = ItemColorHelper.getAll();
        int[] selectedPlaces = ItemPlaceHelper.getAll();
        return new ItemsFilter(selectedColors, selectedPlaces);
    }

    public ItemsFilter(int[] selectedColors, int[] selectedPlaces)
    {
        this.selectedColors = selectedColors;
        this.selectedPlaces = selectedPlaces;
    }

    /**
     * Replaces the selection with the given array as is. A later change to that array also changes
     * what hasColor and pack see.
     */
    public void setColors(int[] colors)
    {
        this.selectedColors = colors;
    }

    public void setPlaces(int[] places)
    {
        this.selectedPlaces = places;
    }

    /**
     * Checks whether the code is in the current selection. A code that is not in the helpers'
     * lists is simply not matched.
     */
    public boolean hasColor(int color)
    {
        return RArrays.contains(selectedColors, color);
    }

    public boolean hasPlace(int place)
    {
        return RArrays.contains(selectedPlaces, place);
    }

    @Override public void pack(RequestParams params)
    {
        params.add("cofi", selectedColors);
        params.add("plfi", selectedPlaces);
    }
}
