/*
 * Holds the base attack, defense and hp of an item type that can be created for particles of the
 * East, along with its type id.
 */
package wte1.items.of_east;

public class ItemOfEastType
{
    public int itemTypeId, attack, defense, hp;
}
