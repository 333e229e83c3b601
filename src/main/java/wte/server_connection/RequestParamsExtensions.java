/*
 * Adds typed overloads on top of the two abstract add methods: coordinates are flattened to ints,
 * booleans become 1 or 0, and encodeAndAdd passes the value through Coder.encode first.
 */
package wte.server_connection;

import wte.common.Coder;

import wte1.common.Coordinates;

public interface RequestParamsExtensions {
    void add(String key, String value);

    void add(String key, int[] values);

    default void encodeAndAdd(String key, String value) {
        add(key, Coder.encode(value));
    }

    default void add(String key, Coordinates coordinates) {
        add(key, new Coordinates[]{ coordinates });
    }

    /**
     * Flattens the points to x,y pairs in order, e.g. points (3,4) and (5,6) give the int array
     * [3, 4, 5, 6].
     */
    default void add(String key, Coordinates[] coordinates) {
        int[] values = new int[coordinates.length * 2];

        for (int i = 0; i < coordinates.length; ++i) {
            values[i * 2] = coordinates[i].x;
            values[i * 2 + 1] = coordinates[i].y;
        }

        add(key, values);
    }

    default void add(String key, boolean[] values) {
        int[] intValues = new int[values.length];

        for (int i = 0; i < values.length; ++i) {
            intValues[i] = values[i] ? 1 : 0;
        }

        add(key, intValues);
    }
}
