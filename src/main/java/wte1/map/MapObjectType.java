/*
 * Integer codes for map object kinds, matched against MapObject.type and indexing its name table.
 */
package wte1.map;

public class MapObjectType {
    public static final int CASTLE = 1;
    public static final int CLAN_LAND_FORTRESS = 3;
    public static final int MINE = 4;
    public static final int NOVICE_CASTLE = 5;
    public static final int MAP_PORTAL = 6;
    public static final int CC_FORTRESS = 7;
}
