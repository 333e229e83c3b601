/*
 * Flattens a MapSet into a coordinates array of corner pairs, lower-left then upper-right for each
 * block, and adds it to the request under key m; two blocks yield four entries.
 */
package wte1.map;

import wte.server_connection.RequestParams;

import wte1.common.Coordinates;

public class MapSetPacker {
    public static void pack(RequestParams rp, MapSet mapSet) {
        Coordinates[] coorsToPack = new Coordinates[mapSet.size() * 2];
        for (int i = 0; i < mapSet.size(); i++) {
            MapBlock block = mapSet.getElement(i);
            coorsToPack[i * 2] = block.getLeftDown();
            coorsToPack[i * 2 + 1] = block.getRightUp();
        }
        rp.add("m", coorsToPack);
    }
}
