/*
 * Draws a grid of tiles taken from one tileset bitmap. The constructor cuts the bitmap into whole
 * cells, numbers them from 1 in row-major order, and stores each tile's top-left corner in
 * tileSetX and tileSetY, leaving index 0 for an empty cell. setCell writes tile numbers into
 * cellMatrix, and paint walks it row by row, copying each non-empty tile to its place relative to
 * the layer's x and y.
 */
package selrarix.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import regent3000.drawing.RImage;
import regent3000.drawing.layers.RTiledLayer;

import selrarix.drawing.RAndroidImage;

public class RAndroidTiledLayer extends RAndroidLayer implements RTiledLayer {

    private Bitmap sourceImage;
    private int[] tileSetX;            // Tileset reference X coordinate
    private int[] tileSetY;            // Tileset reference Y coordinate
    /**
     * Indexed [row][column]; each entry is a tile number, with 0 meaning empty.
     */
    private final int[][] cellMatrix;  // Reference to each cell
    private int columns;               // Number of columns (static)
    private int rows;                  // Number of rows (static)
    private int cellWidth;
    private int cellHeight;

    public RAndroidTiledLayer(int columns, int rows, RImage image, int cellWidth, int cellHeight) {
        super();
        this.columns = columns;
        this.rows = rows;
        this.cellMatrix = new int[rows][columns];

        // Example: a 64 by 32 image with 16 by 16 cells holds 8 tiles, so the tables get 9 slots
        // and slot 0 stays free for the empty marker.
        int tileNumber = (image.getHeight() / cellHeight) * (image.getWidth() / cellWidth);
        this.createStaticSet(image, tileNumber + 1, cellWidth, cellHeight, true);
    }

    public int getWidth() {
        // Width comes from the first row's length; a grid with no rows has zero size.
        if (cellMatrix.length == 0) return 0;
        return cellWidth * cellMatrix[0].length;
    }

    public int getHeight() {
        return cellHeight * cellMatrix.length;
    }

    /**
     * Takes the column first but stores by row; neither index nor tile number is range-checked
     * here, so a tile number above the tile count makes paint throw.
     */
    public void setCell(int col, int row, int tileIndex) {
        cellMatrix[row][col] = tileIndex;
    }

    public final void paint(Canvas g) {
        int currentLine = y;
        for (int i = 0; i < cellMatrix.length; ++i) {
            int currentColumn = x;
            for (int j = 0, rowSize = cellMatrix[i].length; j < rowSize; ++j) {
                int currentTileIndex = cellMatrix[i][j];
                // Zero marks an empty cell, so that position is skipped while the column still
                // advances.
                if (currentTileIndex != 0) {
                    drawImage(g, currentColumn, currentLine, sourceImage, tileSetX[currentTileIndex], tileSetY[currentTileIndex], cellWidth, cellHeight);
                }
                currentColumn += cellWidth;
            }
            currentLine += cellHeight;
        }
    }

    private void createStaticSet(RImage image, int numberTiles, int tileWidth, int tileHeight, boolean cleanData) {
        cellWidth = tileWidth;
        cellHeight = tileHeight;

        /** Image reading variables **/
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        sourceImage = ((RAndroidImage) image).getBitmap();
        tileSetX = new int[numberTiles];
        tileSetY = new int[numberTiles];

        /** Clear the cells unless cleanData is set **/
        if (!cleanData) {
            for (rows = 0; rows < cellMatrix.length; ++rows) {
                int columnSize = cellMatrix[rows].length;
                for (columns = 0; columns < columnSize; ++columns) {
                    cellMatrix[rows][columns] = 0;
                }
            }
        }

        /** Read the image coordinates and store it at the structures **/
        int tileIndex = 1;
        // Same scan order as the count in the constructor, so tile numbers run 1 to numberTiles -
        // 1; in the example above tile 5 starts at 0,16.
        for (int i = 0; i + tileHeight <= imgHeight; i += tileHeight) {
            for (int j = 0; j + tileWidth <= imgWidth; j += tileWidth) {
                tileSetX[tileIndex] = j;
                tileSetY[tileIndex] = i;
                ++tileIndex;
            }
        }
    }

    /**
     * Source and destination boxes are the same size, so each tile is copied without scaling.
     */
    private void drawImage(Canvas g, int x, int y, Bitmap img, int x0, int y0, int width, int height) {
        // get source bounds
        Rect src = new Rect();
        src.left = x0;
        src.right = x0 + width;
        src.top = y0;
        src.bottom = y0 + height;

        // get destination bounds
        Rect dst = new Rect();
        dst.left = x;
        dst.right = x + width;
        dst.top = y;
        dst.bottom = y + height;

        // draw the image
        g.drawBitmap(img, src, dst, null);
    }

}
