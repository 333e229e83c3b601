/*
 * Lists the units the player can hire and hires the chosen one. A "gbu" reply fills two parallel
 * arrays in the same order: buyUnitsDetails, holding each unit's required barracks level and gold
 * cost, and a UnitChoice list given to the base screen. Both are indexed by pointer. On
 * confirmation, gold, barracks level and unit limits are checked locally before a "bu" request is
 * sent with the unit type. The "bu" reply deducts gold, adds the new unit to the game state,
 * re-reads the map at the castle and offers to show the unit on the global map.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.layers.RLayerFactory;

import wte.common.Consts;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.castle.CastleBuildingType;
import wte1.common.Coordinates;
import wte1.items.Item;
import wte1.map.state.MapStateUnitHelper;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.units.Unit;
import wte1.units.UnitChoice;
import wte1.units.UnitParser;
import wte1.units.UnitType;
import wte1.units.UnitTypeHelper;
import wte1.units.UnitsHelper;

public class BuyUnitsScreen extends UnitsScreen {

	/**
	 * Kept in a field so the confirmation callback in parseBuyUnit can still reach the unit after
	 * the reply handler returns.
	 */
	private Unit boughtUnit;
	
	/**
	 * Starts empty so getBottomButtonTexts can test its length before the first "gbu" reply
	 * arrives. Each reply replaces it.
	 */
	private BuyUnitDetails[] buyUnitsDetails = new BuyUnitDetails[0];

	public BuyUnitsScreen(ScreenContext context, RLayerFactory layerFactory) {
		super(context, layerFactory);
	}

	@Override
	public void set(short setType, Object param) {
		if(setType == 1) {
			// owner is set to the current user's name every time the screen is opened, before the
			// list is requested.
			owner = gameState.userName;
			serverConnection.sendRequest("gbu");
		}
	}

	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings ds) {
		return header.draw(graphics, ds, "\u041d\u0430\u0435\u043c \u0432\u043e\u0439\u0441\u043a", true);
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestCommand) {
		if(requestCommand.equals("gbu")) {
			parseBuyUnits(responseData);
		} else if(requestCommand.equals("bu")) {
			parseBuyUnit(responseData);
		}
	}

	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
		// With no entries, pointer has nothing to index, so only the right text is set.
		if(buyUnitsDetails.length > 0) {
			BuyUnitDetails unitDetails = buyUnitsDetails[pointer];
			// building 1 is the barracks
			if(gameState.buildings[CastleBuildingType.BARRACKS] >= unitDetails.barracksLevel) {
				// The left text appears only when the barracks level meets the requirement. For
				// example, barracks at 2 with a requirement of 3 leaves it empty.
				texts.left = "\u041d\u0430\u043d\u044f\u0442\u044c";
			}
		}
		texts.right = "\u041d\u0430\u0437\u0430\u0434";
		return texts;
	}

	@Override
	public RBottomButtonsState getBottomButtonsState() {
		return null;
	}

	@Override
	protected void select() {
		// All the checks run inside the callback, after the user confirms. A failing check shows
		// an info box and sends nothing.
		lightbox.setConfirmation("\u041d\u0430\u043d\u044f\u0442\u044c?", () -> {
			BuyUnitDetails unitDetails = buyUnitsDetails[pointer];
			if(gameState.gold < unitDetails.goldCost) {
				lightbox.setInfo("\u041d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0437\u043e\u043b\u043e\u0442\u0430");
				return;
			}
			if(gameState.buildings[CastleBuildingType.BARRACKS] < unitDetails.barracksLevel) {
				lightbox.setInfo("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043a\u0430\u0437\u0430\u0440\u043c: "
						+ unitDetails.barracksLevel);
				return;
			}
			// Units with hp 0 or less count toward neither total. A living unit counts as in the
			// castle only when its coordinates equal the castle's.
			RList userUnits = gameState.getUserUnits(0);
			int aliveCount = 0;
			int inCastleCount = 0;
			for(int i = 0; i < userUnits.size(); ++i) {
				Unit unit = (Unit)userUnits.get(i);
				if(unit.hp > 0) {
					++aliveCount;
					if(unit.coor.equals(gameState.castleCoor)) {
						++inCastleCount;
					}
				}
			}
			// For example, with aliveUnitsMaxCount 10 and 10 living units, the hire is refused.
			if(aliveCount >= gameState.aliveUnitsMaxCount) {
				lightbox.setInfo("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0436\u0438\u0432\u044b\u0445 \u044e\u043d\u0438\u0442\u043e\u0432 \u043d\u0430 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0435 - "
						+ gameState.aliveUnitsMaxCount);
				return;
			}
			// At most five living units may stand at the castle coordinates, whatever the
			// account-wide limit allows.
			if(inCastleCount >= 5) {
				lightbox.setInfo("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b-\u0432\u043e \u044e\u043d\u0438\u0442\u043e\u0432 \u0432 \u0437\u0430\u043c\u043a\u0435");
				return;
			}
			// totalUnitsCount rises on every hire regardless of hp. maxBarracksUnits is updated by
			// CastleBuildingScreen when the barracks is upgraded.
			if(gameState.totalUnitsCount >= gameState.maxBarracksUnits) {
				lightbox.setInfo("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u044e\u043d\u0438\u0442\u043e\u0432 \u0432 \u043a\u0430\u0437\u0430\u0440\u043c\u0430\u0445");
				return;
			}
			RequestParams requestParams = new RequestParams("bu");
			// The server is told the unit type id, not the list position.
			requestParams.add("ty", currentUnitChoice.unit.typeId);
			serverConnection.sendRequest(requestParams);
		});
	}

	@Override
	protected void addCurrentUnitAdditionalInfo(RList components) {
		// Called for the unit under pointer and relies on buyUnitsDetails matching the units list
		// index for index.
		BuyUnitDetails unitDetails = buyUnitsDetails[pointer];
		// The requirement row is added only while the barracks is below the needed level. The cost
		// row below it is always added.
		if(gameState.buildings[CastleBuildingType.BARRACKS] < unitDetails.barracksLevel) {
			RElementsList elements = new RElementsList();
			elements.addLabeledString("\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e", Consts.buildingsName[1]);
			elements.addSpacePadding();
			elements.addInt(unitDetails.barracksLevel);
			elements.addRowCenterImage(Images.level);
			components.add(new RCustomComponent("", elements));
		}

		RElementsList elements = new RElementsList();
		elements.addLabeledInt("\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c", unitDetails.goldCost);
		elements.addRowCenterImage(Images.gold);
		components.add(new RCustomComponent("", elements));
	}

	/**
	 * Each entry is read in this order: byte barracks level, short gold cost, unsigned byte type
	 * id, short level, short attack, short defense, unsigned short hp. The constructor widens the
	 * byte to short and the short to int.
	 */
	private void parseBuyUnits(ResponseData responseData) {
		byte count = responseData.getByte();
		UnitChoice[] infos = new UnitChoice[count];
		buyUnitsDetails = new BuyUnitDetails[count];
		for(int i = 0; i < count; ++i) {
			buyUnitsDetails[i] = new BuyUnitDetails(responseData.getByte(), responseData.getShort());
			Unit unit = new Unit();
			// A unit offered for hire has no map position, so it gets the empty coordinates.
			unit.coor = Coordinates.EMPTY;
			short unitType = responseData.getUnsignedByte();
			UnitType uType = UnitTypeHelper.get(unitType);
			unit.typeId = unitType;
			unit.lvl = responseData.getShort();
			// Experience is not sent; it is derived from the level.
			unit.exp = UnitsHelper.getLevelExp(unit.lvl);
			unit.attack = responseData.getShort();
			unit.defense = responseData.getShort();
			unit.hp = responseData.getUnsignedShort();
			// The preview is shown at full health. Mana comes from the unit type, and the unit
			// starts with no items.
			unit.maxHp = unit.hp;
			unit.mana = uType.mana;
			unit.items = new Item[0];
			infos[i] = new UnitChoice(unit);
		}
		// infos is built in the same order as buyUnitsDetails, which keeps the two indexable by
		// the same pointer.
		initializeUnitsList(infos);
	}

	private void parseBuyUnit(ResponseData responseData) {
		// The cost is taken from the entry under pointer when the reply arrives and is deducted
		// locally; the reply carries no gold value.
		BuyUnitDetails unitDetails = buyUnitsDetails[pointer];
		gameState.gold -= unitDetails.goldCost;
		// The unit must be parsed first, because parseMap reads the map data that follows it in
		// the same reply.
		boughtUnit = UnitParser.parse(responseData);
		MapStateUnitHelper.add(gameState, boughtUnit);
		++gameState.totalUnitsCount;
		gameStateParser.parseMap(responseData, gameState.castleCoor);
		// Accepting passes the bought unit to the global map screen with the show-unit set type.
		lightbox.setConfirmation("\u041f\u0435\u0440\u0435\u0439\u0442\u0438 \u043a \u044e\u043d\u0438\u0442\u0443?", () -> {
			RList parameters = new RList(1);
			parameters.add(boughtUnit);
			screensHandler.set(ScreenType.GLOBAL_MAP, ScreenSetType.SHOW_UNIT, parameters, false);
		});
	}

	/**
	 * Holds one listed unit's required barracks level and gold cost; both are fixed at parse time.
	 */
	private class BuyUnitDetails {

		public final short barracksLevel;
		public final int goldCost;

		public BuyUnitDetails(short barracksLevel, int goldCost) {
			this.barracksLevel = barracksLevel;
			this.goldCost = goldCost;
		}
	}
}
