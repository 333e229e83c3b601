/*
 * Lazily builds a table of twelve item types, three for each place code from 0 to 3, and looks
 * them up by type id.
 */
package wte1.items;

import java.util.HashMap;

public class ItemTypeHelper
{
    private static final ItemType DEFAULT_TYPE = new ItemType(0, "Неизвестная вещь", 0);
    private static final HashMap<Integer, ItemType> idToType = new HashMap<>();

    public static ItemType get(int itemTypeId)
    {
        // The table is filled on the first lookup. After that the isEmpty check returns at once.
        init();
        // Unknown ids, including 0, get DEFAULT_TYPE with place 0 rather than null, so callers can
        // read name and place directly.
        return idToType.containsKey(itemTypeId) ?
                idToType.get(itemTypeId) : DEFAULT_TYPE;
    }

    private static void init()
    {
        if (!idToType.isEmpty())
            return;

        // Голова
        add(1, "Маска", 0);
        add(2, "Шлем", 0);
        add(3, "Корона", 0);

        // Руки
        add(4, "Меч", 1);
        add(5, "Щит", 1);
        add(6, "Перчатки", 1);

        // Тело
        add(7, "Латы", 2);
        add(8, "Нагрудник", 2);
        add(9, "Плащ", 2);

        // Ноги
        add(10, "Сапоги", 3);
        add(11, "Штаны", 3);
        add(12, "Поножи", 3);
    }

    private static void add(int id, String name, int place)
    {
        ItemType itemType = new ItemType(id, name, place);
        idToType.put(id, itemType);
    }
}
