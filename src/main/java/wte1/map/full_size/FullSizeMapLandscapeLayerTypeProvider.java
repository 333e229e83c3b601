/*
 * Resolves which tile a map cell shows in each drawing layer, reading the cell's landscape code
 * and any map object from the shared game state. Layer 0 is fog, 1 the upper layer and 2 the lower
 * layer; any other index, or a cell with no landscape entry, gives 0.
 */
package wte1.map.full_size;

import wte.common.GameState;

import wte1.common.Coordinates;
import wte1.map.MapHelper;
import wte1.map.MapObject;
import wte1.map.landscape.LandscapeLayerTypeProvider;

public class FullSizeMapLandscapeLayerTypeProvider  implements LandscapeLayerTypeProvider {
	
	private final GameState gameState;
	
	public FullSizeMapLandscapeLayerTypeProvider(GameState gameState) {
		this.gameState = gameState;
	}
	
	@Override
	public int get(int layerIndex, Coordinates coor) {
		int layerType = 0;
		if (gameState.landscapeOnMap.contains(coor)) {
			int landscape = gameState.landscapeOnMap.get(coor);
			// layer 0 is the fog, 1 the upper layer, 2 the lower layer
			if (layerIndex == 0) {
				layerType = MapHelper.getMapFogLayerType(landscape);
			} else if (layerIndex == 1) {
				layerType = MapHelper.getMapUpLayerType(landscape);
				// Only an upper type of exactly 1 is adjusted, and only if the current room has an
				// object on this cell; the object then shifts the tile type.
				if (layerType == 1) {
					if (gameState.objectsOnMap.contains(gameState.roomId, coor)) {
						MapObject mapObject = gameState.objectsOnMap.get(gameState.roomId, coor);
						layerType += MapHelper.getMapObjectUpLayerTypeShift(gameState, mapObject);
					}
				}
			}
			if (layerIndex == 2) {
				// The lower type is shifted up by one.
				layerType = MapHelper.getMapDownLayerType(landscape) + 1;
			}
		}
		return layerType;
	}

}
