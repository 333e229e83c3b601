/*
 * Shows one castle building, received in an RList with set type 1, and upgrades it. The body shows
 * either the upgrade row, with cost and current-to-next values, or the reason no upgrade is
 * possible, followed by the description. canUpgrade gates the drawing, the touch check, the left
 * button text and select. The fire key, bottom button 1 and a tap on the upgrade row all go
 * through select, which asks for confirmation and sends "upb". The reply updates gold, the
 * building object, the barracks cap, the per-type level counter and the castle's level on the map.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.element.RElementsDrawer;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.common.Colors;
import wte.common.Consts;
import wte.common.GameHintsHandler;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.castle.CastleBuilding;
import wte1.castle.CastleBuildingType;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;

public class CastleBuildingScreen extends Wte1Screen {

	/**
	 * This object's fields are rewritten in place by parseUpgradeBuilding after each upgrade.
	 */
	private CastleBuilding building;
	private RTextComponent description;
	/**
	 * Holds the bounds of the upgrade row as last drawn. handleTouchEvent tests against it.
	 */
	private RRectangle upgradeRectangle;
	
	private final GameHintsHandler gameHintsHandler;

	public CastleBuildingScreen(ScreenContext context, GameHintsHandler gameHintsHandler) {
		super(context);
		this.gameHintsHandler = gameHintsHandler;
	}

	@Override
	public void set(short setType, Object param) {
		// param is cast before setType is checked, so it must be an RList for every set type.
		RList parameters = (RList)param;
		if(setType == 1) {
			building = (CastleBuilding)parameters.get(0);
			// The description is chosen by building type and built once for each set call.
			description = new RTextComponent(Consts.buildingsDescription[building.type]);
		}
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestCommand) {
		if(requestCommand.equals("upb")) {
			parseUpgradeBuilding(responseData);
		}
	}

	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings ds) {
		RElementsList elements = new RElementsList();
		elements.addString(building.name);
		elements.addSpacePadding();
		elements.addInt(building.level);
		elements.addRowCenterImage(Images.level);
		return header.draw(graphics, ds, elements, true);
	}

	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings ds, RScreenDrawingSettings sds) {
		int y = sds.bodyDrawingY;
		graphics.setColor(Colors.TEXT);
		final int leftPadding = ds.smallPadding;
		// The upgrade row is drawn when upgrading is possible. Otherwise the screen shows what
		// blocks it, or that the maximum level is reached.
		if(canUpgrade()) {
			int x = leftPadding;
			// Each draw call returns the x where the next element starts, so the row is laid out
			// left to right.
			x = graphics.drawImageRowCenter(Images.listCursor, x, y);
			x += ds.smallPadding;
			x = graphics.drawString("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c \u0434\u043e " + (building.level + 1), x, y);
			x = graphics.drawImageRowCenter(Images.level, x, y);
			x += ds.spacePadding;
			x = graphics.drawInt(building.nextLevelCost, x, y);
			x = graphics.drawImageRowCenter(Images.gold, x, y);
			// The rectangle spans from the left padding to the end of the gold icon and is one row
			// tall. For example, padding 4 and a final x of 180 give a width of 176.
			upgradeRectangle = new RRectangle(leftPadding, y, x - leftPadding, ds.rowHeight);
			y += ds.rowHeight;

			// Indents the value comparison by the cursor image width plus two small paddings, so
			// it sits to the right of the cursor.
			final int leftComponentsPadding = ds.smallPadding * 2 + Images.listCursor.getWidth();
			RElementsList elements = new RElementsList();
			// The false call adds the current value and the true call adds the next level's value,
			// with an arrow between them.
			building.addValueElements(elements, false);
			elements.addSpacePadding();
			elements.addString("->");
			elements.addSpacePadding();
			building.addValueElements(elements, true);
			RElementsDrawer elementsDrawer = new RElementsDrawer(elements.get(), graphics, ds);
			y = elementsDrawer.drawFixedWidth(leftComponentsPadding, y,
					ds.width - leftComponentsPadding,
					building.getRowHeight(graphics, ds));
		} else {
			// A non-negative nextLevelX together with a positive cost means a further level
			// exists. The location is checked before the gold. For example, nextLevelX 12 with the
			// castle at x 9 shows the location message even if gold is also short. With the castle
			// at x 15, a cost of 250 and 100 gold, the cost line is shown.
			if(building.nextLevelX >= 0 && building.nextLevelCost > 0) {
				if(gameState.castleCoor.x < building.nextLevelX) {
					graphics.drawString("\u0414\u043b\u044f \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e:", leftPadding, y);
					y += ds.rowHeight;
					graphics.drawString("\u0417\u0430\u043c\u043e\u043a \u043d\u0430 \u0425" + building.nextLevelX
								+ " \u0438\u043b\u0438 \u0432\u043e\u0441\u0442\u043e\u0447\u043d\u0435\u0435", leftPadding, y);
					y += ds.rowHeight;
				} else if(gameState.gold < building.nextLevelCost) {
					graphics.drawString("\u0414\u043b\u044f \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e:", leftPadding, y);
					y += ds.rowHeight;
					int x = leftPadding;
					x = graphics.drawInt(building.nextLevelCost, x, y);
					graphics.drawImageRowCenter(Images.gold, x, y);
					y += ds.rowHeight;
				}
			} else {
				graphics.drawString("\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442 \u043c\u0430\u043a\u0441. \u0443\u0440\u043e\u0432\u0435\u043d\u044c", leftPadding, y);
				y += ds.rowHeight;
			}
		}

		// Leaves one empty row before the description.
		y += ds.rowHeight;
		description.drawFixedWidth(graphics, ds, leftPadding, y, ds.width - leftPadding);		
	}

	@Override
	public void handleKeyboardEvent(RKeyboardEvent ev) {
		if(ev.key == RKey.FIRE) {
			select();
		}
	}

	@Override
	public void handleClickedBottomButton(short buttonNumber) {
		// Button 1 goes through select, which does nothing unless an upgrade is possible. Button 2
		// returns to the previous screen.
		if(buttonNumber == 1) {
			select();
		} else if(buttonNumber == 2) {
			screensHandler.goBack();
		}
	}

	@Override
	public void handleTouchEvent(RTouchEvent ev) {
		// canUpgrade is tested first, so the rectangle is consulted only while the upgrade row is
		// being shown.
		if(canUpgrade() && upgradeRectangle.contains(ev)) {
			select();
		}
	}

	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
		// The left text is offered only when select would act.
		if(canUpgrade()) {
			texts.left = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c";
		}
		texts.right = "\u041d\u0430\u0437\u0430\u0434";
		return texts;
	}

	@Override
	public RBottomButtonsState getBottomButtonsState() {
		return null;
	}

	private void select() {
		// The check is repeated here because the key and button handlers call select without it.
		// The callback sends the building type only.
		if(canUpgrade()) {
			lightbox.setConfirmation("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c?", () -> {
				RequestParams requestParams = new RequestParams("upb");
				requestParams.add("ty", building.type);
				serverConnection.sendRequest(requestParams);
			});
		}
	}

	private boolean canUpgrade() {
		// An upgrade needs nextLevelX non-negative and nextLevelCost positive, a castle at or east of
		// nextLevelX, and enough gold.
		return building.nextLevelX >= 0 && building.nextLevelCost > 0
				&& gameState.castleCoor.x >= building.nextLevelX
				&& gameState.gold >= building.nextLevelCost;
	}

	/**
	 * The old cost, value and next value are used before the reply overwrites them. For example,
	 * cost 300 with 1000 gold leaves 700, and then the new cost is read. After that the reply
	 * holds a short next value, a short next X, an int next cost and a byte level for the castle
	 * on the map.
	 */
	private void parseUpgradeBuilding(ResponseData responseData) {
		gameState.gold -= building.nextLevelCost;
		building.value = building.nextLevelValue;
		// building 1 is the barracks
		if(building.type == CastleBuildingType.BARRACKS) {
			gameState.maxBarracksUnits = building.nextLevelValue;
		}
		++building.level;
		// gameState.buildings keeps the per-type level in step with building.level. BuyUnitsScreen
		// compares this counter with the barracks requirements.
		++gameState.buildings[building.type];
		building.nextLevelValue = responseData.getShort();
		building.nextLevelX = responseData.getShort();
		building.nextLevelCost = responseData.getInt();
		short newLevel = responseData.getByte();
		// The castle object's level changes only if the current room's map holds an object at the
		// castle coordinates.
		if(gameState.objectsOnMap.contains(gameState.roomId, gameState.castleCoor)) {
			gameState.objectsOnMap.get(gameState.roomId, gameState.castleCoor).level = newLevel;
		}
		// The hint is shown after every successful upgrade.
		gameHintsHandler.show("\u0414\u043b\u044f \u0434\u0430\u043b\u044c\u043d\u0435\u0439\u0448\u0435\u0433\u043e \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u044f \u0437\u0434\u0430\u043d\u0438\u044f \u0437\u0430\u0445\u0432\u0430\u0442\u044b\u0432\u0430\u0439\u0442\u0435 \u0437\u0430\u043c\u043a\u0438 \u0432\u043e\u0441\u0442\u043e\u0447\u043d\u0435\u0435 (\u043f\u0440\u0430\u0432\u0435\u0435), \u0441 \u043a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u043e\u0439 \u0425 \u043d\u0435 \u043c\u0435\u043d\u044c\u0448\u0435 \u0442\u0440\u0435\u0431\u0443\u0435\u043c\u043e\u0439");
	}
}
