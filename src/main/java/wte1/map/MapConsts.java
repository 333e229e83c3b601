/*
 * Holds the map-wide limit on allowed moves, set to three.
 */
package wte1.map;

public class MapConsts {
    public static final int MAX_ALLOWED_MOVES = 3;
}
