/*
 * Maps a layer index and map coordinates to a tile type.
 */
package wte1.map.landscape;

import wte1.common.Coordinates;

public interface LandscapeLayerTypeProvider {
	int get(int layer, Coordinates coor); 
}
