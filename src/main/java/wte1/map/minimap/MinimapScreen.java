/*
 * Minimap screen that reuses the landscape drawing with minimap images, showing a cell picked by
 * the caller. It overlays a colored owner sign on each visible cell holding units, plus cell info
 * and a cursor image. set with SHOW_COOR stores which screen, set type and parameters to return
 * to. The right bottom button ("Назад") then switches back to that screen, passing the looked-at
 * cell along. Updates report a change only when reborning units were updated.
 */
package wte1.map.minimap;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.screens.RScreenDrawingSettings;

import wte.images.Images;

import wte1.common.Coordinates;
import wte1.map.MapCoorInfoDrawer;
import wte1.map.MapDrawingHelper;
import wte1.map.landscape.LandscapeScreen;
import wte1.map.state.ReborningUnitsUpdater;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.units.UnitsOnCoor;

public class MinimapScreen extends LandscapeScreen {
	/**
	 * Return target saved by set; these fields are null or zero until a SHOW_COOR call, and
	 * handleClickedBottomButton relies on them.
	 */
	private RList backScreenParams;
	private short backScreenSetType;
	private short backScreenType;

	public MinimapScreen(ScreenContext context, MinimapLandscapeLayerTypeProvider layerTypeProvider,
			RLayerFactory factory) {
		super(context, layerTypeProvider, factory, Images.minimapLayerImages, Images.minimapCellSize);
	}

	@Override
	public void set(short setType, Object objParams) {
		// Params layout: 0 the cell to show, 1 the back screen type, 2 its set type, 3 the list of
		// parameters for that screen.
		RList params = (RList) objParams;
		if (setType == ScreenSetType.SHOW_COOR) {
			Coordinates currentCoor = (Coordinates) params.get(0);
			backScreenType = params.getShort(1);
			backScreenSetType = params.getShort(2);
			backScreenParams = (RList) params.get(3);
			showCoor(currentCoor);
		}
	}

	/**
	 * Left empty so choosing a cell on this screen has no effect.
	 */
	@Override
	protected void selectCoor() {
		// disable
	}

	@Override
	public boolean tryUpdate() {
		// The screen needs a redraw only when the updater returns at least one changed coordinate.
		RList updatedReborningCoors = ReborningUnitsUpdater.update(gameState);
		return !updatedReborningCoors.isEmpty();
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings ds) {
		return header.draw(g, ds, "Миникарта", false);
	}

	@Override
	public void drawBody(RGraphics g, RDrawingSettings ds, RScreenDrawingSettings screenDs) {
		// The order sets the layering: landscape first, then owner signs over it. The info strip
		// sits just below the body, and the cursor is drawn last so it stays on top.
		super.drawBody(g, ds, screenDs);
		drawOwnerSigns(g, ds, screenDs);
		int coorInfoRectY = screenDs.bodyDrawingY + screenDs.bodyHeight;
		MapCoorInfoDrawer.draw(g, ds, lookCoor, coorInfoRectY, gameState, null);
		int cursorX = getCoorDrawingX(ds, lookCoor);
		int cursorY = getCoorDrawingY(ds, screenDs, lookCoor);
		g.drawImage(Images.minimapCursor, cursorX, cursorY);
	}

	@Override
	public RBottomButtonsState getBottomButtonsState() {
		return null;
	}

	/**
	 * Button type 2 is the one labelled "Назад" in getBottomButtonTexts. lookCoor is appended to
	 * the saved list, so the back screen receives it after its own parameters.
	 */
	@Override
	public void handleClickedBottomButton(short buttonType) {
		if (buttonType == 2) {
			backScreenParams.add(lookCoor);
			screensHandler.set(backScreenType, backScreenSetType, backScreenParams, false);
		}
	}

	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
		texts.right = "Назад";
		return texts;
	}

	private void drawOwnerSigns(RGraphics g, RDrawingSettings ds, RScreenDrawingSettings screenDs) {
		// Insets each sign inside its cell; for a cell size of 16, pace = floor(4.8) = 4 and the
		// sign is 16 - 2*4 = 8 pixels square.
		int pace = RMath.floor(Images.minimapCellSize * 0.3);
		int size = Images.minimapCellSize - 2 * pace;
		int topY = screenDs.bodyDrawingY;
		int botY = topY + super.getDrawingHeight(ds, screenDs);
		// Clipping rectangle spanning the full width and the landscape drawing height, so signs of
		// edge cells are cut off instead of spilling outside the body.
		RRectangle borders = new RRectangle(0, topY, ds.width, botY - topY);
		RList coorsWithUnits = getCoorsWithUnits();
		for (int i = 0; i < coorsWithUnits.size(); i++) {
			Coordinates coor = (Coordinates) coorsWithUnits.get(i);
			int signX = getCoorDrawingX(ds, coor) + pace;
			int signY = getCoorDrawingY(ds, screenDs, coor) + pace;
			UnitsOnCoor units = gameState.unitsOnMap.get(gameState.roomId, coor);
			g.setColor(MapDrawingHelper.getOwnerSignsColor(gameState, units));
			g.fillRectangleInBorders(signX, signY, size, size, borders);
		}
	}

	/**
	 * Collects the cells with units in the window of drawn cells centered on lookCoor. For
	 * example, with 7 cells across and lookCoor.x = 10, x runs from 10 - 3 = 7 to 13.
	 */
	private RList getCoorsWithUnits() {
		int drawnXCellsCount = getDrawnXCellsCount();
		int drawnYCellsCount = getDrawnYCellsCount();
		RList coors = new RList();
		for (int x = 0; x < drawnXCellsCount; x++) {
			for (int y = 0; y < drawnYCellsCount; y++) {
				int coorX = lookCoor.x - drawnXCellsCount / 2 + x;
				int coorY = lookCoor.y - drawnYCellsCount / 2 + y;
				Coordinates coor = new Coordinates(coorX, coorY);
				if (gameState.unitsOnMap.contains(gameState.roomId, coor))
					coors.add(coor);
			}
		}
		return coors;
	}
}
