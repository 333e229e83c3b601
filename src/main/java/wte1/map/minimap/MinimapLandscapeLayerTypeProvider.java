/*
 * Picks the minimap image type of one map cell for a given layer from the cell's landscape index.
 * Layer 1 type 1 is further shifted by any map object on the cell in the current room. Layer 2 is
 * offset by one.
 */
package wte1.map.minimap;

import wte.common.GameState;

import wte1.common.Coordinates;
import wte1.map.MapHelper;
import wte1.map.MapObject;
import wte1.map.landscape.LandscapeLayerTypeProvider;

public class MinimapLandscapeLayerTypeProvider implements LandscapeLayerTypeProvider {
	private final GameState gameState;

	public MinimapLandscapeLayerTypeProvider(GameState gameState) {
		this.gameState = gameState;
	}

	@Override
	public int get(int layer, Coordinates coor) {
		// Stays 0 for cells without landscape and for any layer other than 0, 1 or 2.
		int type = 0;
		if (gameState.landscapeOnMap.contains(coor)) {
			int landscapeIndex = gameState.landscapeOnMap.get(coor);
			if (layer == 0) {
				type = MapHelper.getMinimapFogLayerType(landscapeIndex);
			} else if (layer == 1) {
				type = MapHelper.getMinimapUpLayerType(landscapeIndex);
				// Only an upper type of 1 is shifted, by the amount MapHelper derives for the
				// object standing on this cell.
				if (type == 1) {
					if (gameState.objectsOnMap.contains(gameState.roomId, coor)) {
						MapObject object = gameState.objectsOnMap.get(gameState.roomId, coor);
						int typeShift = MapHelper.getMapObjectUpLayerTypeShift(gameState, object);
						type += typeShift;
					}
				}
			}
			if (layer == 2) {
				type = 1 + MapHelper.getMinimapDownLayerType(landscapeIndex);
			}
		}
		return type;
	}

}
