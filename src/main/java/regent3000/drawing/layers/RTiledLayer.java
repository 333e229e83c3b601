/*
 * Layer contract for a grid whose cells each hold a tile index.
 */
package regent3000.drawing.layers;

public interface RTiledLayer extends RLayer {
    void setCell(int column, int row, int tileIndex);
}
