package wte1.items;

/**
 * Item type entry: place is the body place 0..3 that indexes ItemPlaceHelper.
 */
public class ItemType
{
    public final int id;
    public final String name;
    public final int place;

    public ItemType(int id, String name, int place)
    {
        this.id = id;
        this.name = name;
        this.place = place;
    }
}
