/*
 * Decides whether a map cell can be entered, from its ground type and the type of object on it.
 * Ground types are looked up in a fixed table and object types in a table that is filled lazily.
 */
package wte1.map;

public class PassableMapHelper {

    //Проходимость по типу клетки карты
    private static final boolean[] DOWN_PASSABLE = new boolean[] {
        false,
        true,
        true,
        true,
        false,
        true,
        true,
        true,
        true,
        true,};

    private static boolean[] upPassable = null;

    private static void initUpPassable() {
        if (upPassable != null) {
            return;
        }
        // Object types 0–43, 60–85 and 88–118 are passable, while 44–59 and 86–87 are not.
        upPassable = new boolean[119];
        //Проходим
        upPassable[0] = true;

        //Проходимы
        for (int i = 1; i < 44; i++) {
            upPassable[i] = true;
        }
        //Не проходимы
        for (int i = 44; i < 60; i++) {
            upPassable[i] = false;
        }
        //Проходимы
        for (int i = 60; i < 86; i++) {
            upPassable[i] = true;
        }
        //Не проходимы
        for (int i = 86; i < 88; i++) {
            upPassable[i] = false;
        }
        //Проходимы
        for (int i = 88; i < upPassable.length; i++) {
            upPassable[i] = true;
        }
    }

    public static boolean isPassable(int objectType, int mapType) {
        initUpPassable();
        // Types outside either table count as impassable.
        boolean mapPassable = mapType >= 0 && mapType < DOWN_PASSABLE.length ? DOWN_PASSABLE[mapType] : false;
        boolean objectPassable = objectType >= 0 && objectType < upPassable.length ? upPassable[objectType] : false;
        //Для объекта 0 решает проходимость клетки карты
        return objectPassable && (objectType != 0 || mapPassable);
    }

}
