/*
 * Decodes the packed int of layer data stored per map cell and answers passability and minimap
 * tile types. The lowest bit is fog, the value halved modulo 20 is the down layer, and the value
 * halved then divided by 20 is the up layer. For example 135 gives fog 1, down layer 7 (67 % 20)
 * and up layer 3 (67 / 20).
 */
package wte1.map;

import regent3000.core.RMath;

import wte.common.GameState;

import wte1.common.Coordinates;

public class MapHelper {
    /**
     * A cell counts as passable only if it has landscape data, is not fogged and PassableMapHelper
     * accepts its up and down layers.
     */
    public static boolean isPassableCoor(GameState gs, Coordinates coor) {
        if (!gs.landscapeOnMap.contains(coor))
            return false;
        int layers = gs.landscapeOnMap.get(coor);
        int downLayer = getMapDownLayerType(layers);
        int upLayer = getMapUpLayerType(layers);
        return getMapFogLayerType(layers) == 0 && PassableMapHelper.isPassable(upLayer, downLayer);
    }

    /**
     * The result is 1 for the user's own object, 3 for the user's clan, 2 for any other owned
     * object and 0 for neutral; ownership is tested first so it beats a clan match, and an empty
     * user clan skips the clan test.
     */
    public static int getMapObjectUpLayerTypeShift(GameState gs, MapObject mapObject) {
        int layerTypeShift;
        if (mapObject.owner.equals(gs.userName))
            layerTypeShift = 1;
        else if (!gs.userClanName.equals("") && mapObject.clan.equals(gs.userClanName))
            layerTypeShift = 3;
        else if (!mapObject.owner.equals("Neutral"))
            layerTypeShift = 2;
        else
            layerTypeShift = 0;
        return layerTypeShift;
    }

    public static int getMapUpLayerType(int layers) {
        // Integer division by 2 and then by 20 drops the fog bit and the down layer.
        return RMath.floor(layers / 2 / 20);
    }

    public static int getMapDownLayerType(int layers) {
        return layers / 2 % 20;
    }

    public static int getMapFogLayerType(int layers) {
        return layers % 2;
    }

    /**
     * Collapses up layers for the minimap: the listed values map to fixed types, any other value
     * above 3 becomes 0, and values up to 3 pass through unchanged.
     */
    public static int getMinimapUpLayerType(int layers) {
        int upLayer = getMapUpLayerType(layers);
        if(upLayer == 57)//закрашиваем Void
            return 5;//трава
        else if(upLayer == 58 || upLayer == 59 || upLayer == 86 || upLayer == 87)
            return 6;//лес
        else if(upLayer == 1)
            return 1;//деревья
        else if(upLayer == 114 || upLayer == 118)
            return 7;//снег
        else {
            if (upLayer > 3)
                return 0;//тайл
            else
                return upLayer;
        }
    }

    /**
     * Up layers in thirteen-wide ranges map to a fixed minimap base type, and any other value
     * falls back to the cell's own down layer; up layer 20 gives 2, while 57 uses the down layer.
     */
    public static int getMinimapDownLayerType(int layers) {
        int upLayer = getMapUpLayerType(layers);
        if (upLayer >= 5 && upLayer <= 17) {
            return 1;
        } else if (upLayer >= 18 && upLayer <= 30) {
            return 2;
        } else if (upLayer >= 31 && upLayer <= 43) {
            return 3;
        } else if (upLayer >= 44 && upLayer <= 56) {
            return 4;
        } else if (upLayer >= 60 && upLayer <= 72) {
            return 6;
        } else if (upLayer >= 73 && upLayer <= 85) {
            return 8;
        } else if (upLayer >= 88 && upLayer <= 100) {
            return 9;
        } else if (upLayer >= 101 && upLayer <= 113) {
            return 7;
        } else {
            return getMapDownLayerType(layers);
        }
    }

    /**
     * Same decoding as getMapFogLayerType.
     */
    public static int getMinimapFogLayerType(int layers) {
        return layers % 2;
    }
}
