/*
 * Scrollable tile-map screen centred on lookCoor plus a pixel offset, used by concrete map screens
 * that decide what selecting a cell does. drawBody rebuilds one tiled layer per image each frame,
 * asking the layer type provider for every visible cell, and saves the screen geometry that touch
 * handling and cell counts then use, so drawing must happen before touches are handled. Keyboard,
 * touch and drag input all end in move or selectCoor. When the view drifts too far from the last
 * loaded area, missing cells are requested from the server with a "gm" request and parsed when its
 * response arrives.
 */
package wte1.map.landscape;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RTiledLayer;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.storage.ApplicationSettings;

import wte1.common.Coordinates;
import wte1.map.MapSet;
import wte1.map.MapSetPacker;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public abstract class LandscapeScreen extends Wte1Screen {
	
	private final LandscapeLayerTypeProvider layerTypeProvider;
	private final RLayerFactory layerFactory;
	private final RImage[] layerImages;
	private final int cellSize;
	
	/**
	 * Map cell drawn at the centre of the body; the two shifts below are its pixel offset, kept
	 * near half a cell by move.
	 */
	protected Coordinates lookCoor = null;
	private Coordinates lastLoadedMapCoor = null;

	private int lookCoorXShift = 0;
	private int lookCoorYShift = 0;
	
	private int savedDrawingFromY;
	private int savedDrawingWidth;
	private int savedDrawingHeight;

	private final ApplicationSettings applicationSettings;
	
	/**
	 * Cells sent in the last "gm" request; the response is parsed against this set.
	 */
	private MapSet mapToLoad;
	
	protected LandscapeScreen(
			ScreenContext context,
			LandscapeLayerTypeProvider layerTypeProvider,
			RLayerFactory layerFactory,
			RImage[] layerImages, 
			int cellSize
	) {
		super(context);
		this.layerTypeProvider = layerTypeProvider;
		this.layerFactory = layerFactory;
		this.layerImages = layerImages;
		this.cellSize = cellSize;
		
		applicationSettings = storageHandler.get().applicationSettings;
	}
	
	protected abstract void selectCoor();
	
	@Override
	public void handleServerResponse(ResponseData responseData, String requestId) {
		if (requestId.equals("gm")) {
			handleGetMapResponse(responseData);
		}
	}
	
	@Override
	public void drawBody(RGraphics g, RDrawingSettings ds, RScreenDrawingSettings sds) {
		// Saved for touch handling and for getDrawnXCellsCount/getDrawnYCellsCount, which have no
		// drawing settings of their own.
		savedDrawingFromY = sds.bodyDrawingY;
		savedDrawingWidth = ds.width;
		savedDrawingHeight = getDrawingHeight(ds, sds);
		int drawnXCellsCount = getDrawnXCellsCount();
		int drawnYCellsCount = getDrawnYCellsCount();
		RLayersManager lm = layerFactory.createLayersManager();
		for (int i = 0; i < layerImages.length; i++) {
			RTiledLayer layer = layerFactory.createTiledLayer(drawnXCellsCount, drawnYCellsCount, layerImages[i], cellSize, cellSize);
			fillTiledLayer(layer, i, drawnXCellsCount, drawnYCellsCount);
			layer.setPosition(0, 0);
			lm.append(layer);
		}
		// Centres the layer grid on the screen, then applies the pixel offset. Example: cellSize
		// 16, width 100 gives 9 cells = 144 px, so x starts at (144 - 100) / 2 = 22 plus
		// lookCoorXShift.
		lm.setViewWindow(
				(drawnXCellsCount * cellSize - savedDrawingWidth) / 2 + lookCoorXShift,
				(drawnYCellsCount * cellSize - savedDrawingHeight) / 2 + lookCoorYShift,
				savedDrawingWidth,
				savedDrawingHeight
			);
		g.drawLayersManager(lm, 0, sds.bodyDrawingY);
	}
	
	@Override
	public void handleKeyboardEvent(RKeyboardEvent e) {
		switch (e.key) {
		case RKey.FIRE: selectCoor(); break;
		case RKey.LEFT: moveCoor(-1, 0); break;
		case RKey.UP: moveCoor(0, -1); break;
		case RKey.RIGHT: moveCoor(1, 0); break;
		case RKey.DOWN: moveCoor(0, 1); break;
		case RKey.UP_LEFT: moveCoor(-1, -1); break;
		case RKey.UP_RIGHT: moveCoor(1, -1); break;
		case RKey.DOWN_RIGHT: moveCoor(1, 1); break;
		case RKey.DOWN_LEFT: moveCoor(-1, 1); break;
		}
	}
	
	@Override
	public void handleTouchEvent(RTouchEvent e) {
		// setting 16: the screen acts as a 3x3 direction pad
		if (gameState.hasSetting(16)) {
			// Splits the body into thirds: with width 90, x = 70 gives 210 / 90 - 1 = 1, one cell
			// right; the middle cell selects.
			int xShift = e.x * 3 / savedDrawingWidth - 1;
			int yShift = (e.y - savedDrawingFromY) * 3 / savedDrawingHeight - 1;
			if (xShift == 0 && yShift == 0) {
				selectCoor();
			} else {
				moveCoor(xShift, yShift);
			}
		} else {
			int xShift = e.x - savedDrawingWidth / 2;
			int yShift = e.y - savedDrawingFromY - savedDrawingHeight / 2;
			// Rounds the tap away from the centre by half a cell so the division below picks the
			// nearest cell, taking the current sub-cell offset into account.
			xShift = xShift < 0 ? xShift - cellSize / 2 : xShift + cellSize / 2;
			yShift = yShift < 0 ? yShift - cellSize / 2 : yShift + cellSize / 2;
			int lookCoorXCellShift = getCellShift(lookCoorXShift);
			int lookCoorYCellShift = getCellShift(lookCoorYShift);
			int xCellsCount = (xShift + lookCoorXCellShift) / cellSize;
			int yCellsCount = (yShift + lookCoorYCellShift) / cellSize;
			xShift = xCellsCount * cellSize - lookCoorXCellShift;
			yShift = yCellsCount * cellSize - lookCoorYCellShift;
			// Example with cellSize 16 and no offset: a tap 5 px right gives (5 + 8) / 16 = 0
			// cells and selects; 20 px right gives 28 / 16 = 1, a 16 px move.
			if (RMath.abs(xShift) < cellSize / 2 && RMath.abs(yShift) < cellSize / 2) {
				selectCoor();
			} else {
				move(xShift, yShift);
			}
		}
	}
	
	@Override
	public void handleDragEvent(RDragEvent e) {
		// Moves the view by the negated drag change.
		move(-e.xChange, -e.yChange);
	}
	
	protected void showCoor(Coordinates coor) {
		lookCoorXShift = 0;
		lookCoorYShift = 0;
		lookCoor = coor;
		loadMapIfNeed();
	}
	
	/**
	 * Accumulates the pixel offset; once it rounds to another cell, lookCoor moves there and whole
	 * cells are taken off the offset so the drawn picture does not jump. Example: cellSize 16,
	 * offset 10 moves one cell right and leaves -6.
	 */
	protected void move(int xShift, int yShift) {
		lookCoorXShift += xShift;
		lookCoorYShift += yShift;
		Coordinates newLookCoor = getNewLookCoor();
		if (!newLookCoor.equals(lookCoor)) {
			lookCoorXShift -= (newLookCoor.x - lookCoor.x) * cellSize;
			lookCoorYShift -= (newLookCoor.y - lookCoor.y) * cellSize;
			lookCoor = newLookCoor;
			loadMapIfNeed();
		}
	}
	
	protected int getCoorDrawingX(RDrawingSettings ds, Coordinates coor) {
		// Left edge on screen of a map cell, measured from the centred lookCoor cell and corrected
		// by the pixel offset.
		return (ds.width - cellSize) / 2 + (coor.x - lookCoor.x) * cellSize - lookCoorXShift;
	}
	
	protected int getCoorDrawingY(RDrawingSettings ds, RScreenDrawingSettings sds, Coordinates coor) {
		return (getDrawingHeight(ds, sds) - cellSize) / 2 + (coor.y - lookCoor.y) * cellSize - lookCoorYShift + sds.bodyDrawingY;
	}
	
	protected int getDrawnXCellsCount() {
		return getDrawnCellsCount(savedDrawingWidth);
	}
	
	protected int getDrawnYCellsCount() {
		return getDrawnCellsCount(savedDrawingHeight);
	}
	
	protected int getDrawingHeight(RDrawingSettings ds, RScreenDrawingSettings sds) {
		return ds.height - sds.bodyDrawingY;
	}
	
	private void moveCoor(int x, int y) {
		move(x * cellSize, y * cellSize);
	}
	
	private Coordinates getNewLookCoor() {
		// Rounds the offset to the nearest whole cell before the truncating division: 10 + 8 = 18,
		// / 16 = 1.
		int xShift = lookCoorXShift > 0 ? lookCoorXShift + cellSize / 2 : lookCoorXShift - cellSize / 2;
		int yShift = lookCoorYShift > 0 ? lookCoorYShift + cellSize / 2 : lookCoorYShift - cellSize / 2;
		return new Coordinates(
				lookCoor.x + xShift / cellSize,
				lookCoor.y + yShift / cellSize
			);
	}
	
	private int getCellShift(int shift) {
		// Folds an offset into about half a cell either side of zero: with cellSize 16, 40 becomes
		// 8, then -8.
		shift %= cellSize;
		if (shift >= cellSize / 2) {
			shift -= cellSize;
		} else if (shift <= -cellSize / 2) {
			shift += cellSize;
		}
		return shift;
	}
	
	private int getDrawnCellsCount(int size) {
		// Always an odd count, so lookCoor sits in the middle column, with at least one spare cell
		// each side for the pixel offset; width 100 and cellSize 16 give 3 + 2 * 3 = 9.
		return 3 + 2 * ((size + cellSize - 1) / (cellSize * 2)); 
	}
	
	private void fillTiledLayer(RTiledLayer layer, int layerIndex, int xCellsCount, int yCellsCount) {
		for (int i = 0; i < xCellsCount; i++) {
			for (int j = 0; j < yCellsCount; j++) {
				// Column i maps to lookCoor.x - count / 2 + i, so index 4 of 9 is lookCoor itself.
				int x = lookCoor.x - xCellsCount / 2 + i;
				int y = lookCoor.y - yCellsCount / 2 + j;
				Coordinates pointCoor = new Coordinates(x, y);
				layer.setCell(i, j, layerTypeProvider.get(layerIndex, pointCoor));
			}
		}
	}
	
	private void loadMapIfNeed() {
		// Reloads only on first use or after lookCoor moved more than maxMapShift from the centre
		// of the last load.
		if (lastLoadedMapCoor == null
				|| lookCoor.getDistance(lastLoadedMapCoor) > applicationSettings.maxMapShift) {
			mapToLoad = new MapSet();
			int mapSide = applicationSettings.mapSide;
			// A square of mapSide cells around lookCoor: mapSide 5 covers lookCoor.x - 2 to
			// lookCoor.x + 2.
			int mapSidePart = mapSide / 2;
			for (int i = 0; i < mapSide; i++) {
				for (int j = 0; j < mapSide; j++) {
					Coordinates mapCoor = new Coordinates(
							lookCoor.x - mapSidePart + i,
							lookCoor.y - mapSidePart + j
						);
					if (!gameState.loadedCoorsOnMap.contains(gameState.roomId, mapCoor)) {
						mapToLoad.addCoor(mapCoor);
					}
				}
			}
			if (!mapToLoad.isEmpty()) {
				RequestParams rp = new RequestParams("gm");
				MapSetPacker.pack(rp, mapToLoad);
				rp.add("ri", gameState.roomId);
				serverConnection.sendRequest(rp);
			} else {
				// Nothing is missing, so the area counts as loaded at once; otherwise this waits
				// for the response.
				lastLoadedMapCoor = lookCoor;	
			}
		}
	}
	
	private void handleGetMapResponse(ResponseData rd) {
		gameStateParser.parseMap(rd, mapToLoad);
		// Records the centre as it is when the response arrives, which may differ from where the
		// request was made.
		lastLoadedMapCoor = lookCoor;
	}
	
}
