/*
 * Returns a copy of an item array ordered by the place of each item's type. The input array is
 * left unchanged.
 */
package wte1.items;

import regent3000.core.RArrays;

public class ItemsSorter
{
    public static Item[] getSorted(Item[] items)
    {
        Item[] sortedItems = new Item[items.length];
        RArrays.copy(items, 0, sortedItems, 0, items.length);
        sort(sortedItems);
        return sortedItems;
    }

    /**
     * Bubble sort that swaps only when the later place is strictly smaller, so items with equal
     * places keep their order. For example, places 2, 0, 2 become 0, 2, 2 with the two 2s in their
     * original order. Unknown type ids sort as place 0.
     */
    private static void sort(Item[] items)
    {
        for (int i = 0; i < items.length; i ++)
            for (int j = 0; j < items.length - i - 1; j ++)
            {
                Item temp = items[j];
                int pl1 = ItemTypeHelper.get(temp.typeId).place;
                int pl2 = ItemTypeHelper.get(items[j + 1].typeId).place;
                if (pl2 < pl1)
                {
                    items[j] = items[j + 1];
                    items[j + 1] = temp;
                }
            }
    }
}
