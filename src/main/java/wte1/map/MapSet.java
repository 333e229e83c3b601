/*
 * Keeps a set of map cells as a list of rectangles, merging each added cell into neighbouring
 * blocks of matching span so runs of cells collapse into fewer blocks. addCoor starts from a
 * one-cell block and keeps absorbing any block lying flush to its left, below, right or above with
 * the same height or width, until none fits. MapSetPacker reads the blocks through size and
 * getElement.
 */
package wte1.map;

import regent3000.core.RList;

import wte1.common.Coordinates;

public class MapSet {
    private final RList mapBlocks;

    public MapSet() {
        mapBlocks = new RList();
    }

    public void addBlock(MapBlock mapBlock) {
        mapBlocks.add(mapBlock);
    }

    /**
     * Adding (0,0), (1,0), (0,1) and (1,1) in that order ends with the single block (0,0)-(1,1):
     * the last cell joins (0,1) on its left, then that row joins (0,0)-(1,0) below it.
     */
    public void addCoor(Coordinates coor) {
        // Setters replace corner references rather than changing the Coordinates, so both corners
        // may start as the same object.
        MapBlock newBlock = new MapBlock(coor, coor);
        while (true) {
            // After each merge the scan restarts from the first block, since the grown block may
            // now line up with others; the break right after removeAt keeps the loop off shifted
            // indices.
            boolean foundAdjacentBlock = false;
            for (int i = 0; i < mapBlocks.size(); i++) {
                MapBlock mapBlock = (MapBlock) mapBlocks.get(i);
                // Block ends just left of the new one and spans the same rows: extend leftwards.
                if (mapBlock.getRightUp().x + 1 == newBlock.getLeftDown().x
                  && mapBlock.getLeftDown().y == newBlock.getLeftDown().y
                  && mapBlock.getRightUp().y == newBlock.getRightUp().y) {
                    newBlock.setLeftDown(mapBlock.getLeftDown());
                    mapBlocks.removeAt(i);
                    foundAdjacentBlock = true;
                    break;
                }
                // Block sits directly below with the same columns: extend downwards.
                if (mapBlock.getLeftDown().x == newBlock.getLeftDown().x
                  && mapBlock.getRightUp().y + 1 == newBlock.getLeftDown().y
                  && mapBlock.getRightUp().x == newBlock.getRightUp().x) {
                    newBlock.setLeftDown(mapBlock.getLeftDown());
                    mapBlocks.removeAt(i);
                    foundAdjacentBlock = true;
                    break;
                }
                // Block starts just right of the new one with the same rows: extend rightwards.
                if (mapBlock.getLeftDown().x - 1 == newBlock.getRightUp().x
                  && mapBlock.getLeftDown().y == newBlock.getLeftDown().y
                  && mapBlock.getRightUp().y == newBlock.getRightUp().y) {
                    newBlock.setRightUp(mapBlock.getRightUp());
                    mapBlocks.removeAt(i);
                    foundAdjacentBlock = true;
                    break;
                }
                // Block sits directly above with the same columns: extend upwards.
                if (mapBlock.getLeftDown().x == newBlock.getLeftDown().x
                  && mapBlock.getLeftDown().y - 1 == newBlock.getRightUp().y
                  && mapBlock.getRightUp().x == newBlock.getRightUp().x) {
                    newBlock.setRightUp(mapBlock.getRightUp());
                    mapBlocks.removeAt(i);
                    foundAdjacentBlock = true;
                    break;
                }
            }
            if (!foundAdjacentBlock)
                break;
        }
        mapBlocks.add(newBlock);
    }

    public boolean isEmpty() {
        return mapBlocks.isEmpty();
    }

    public int size() {
        return mapBlocks.size();
    }

    public MapBlock getElement(int i) {
        return (MapBlock) mapBlocks.get(i);
    }
}
