/*
 * Lets the player change a unit's type for coins of the East. Setting the screen with a unit
 * requests the allowed types; the reply becomes a selectable list. Picking an entry asks for
 * confirmation, checks the balance and sends the change request. That reply charges the cost
 * locally, swaps the old unit for the parsed new one in the map state and returns to the previous
 * screen.
 */
package wte1.units.reeducation;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.map.state.MapStateUnitHelper;
import wte1.screen.ScreenContext;
import wte1.screens.OldScrollableScreen;
import wte1.units.Unit;
import wte1.units.UnitParser;
import wte1.units.UnitTypeHelper;

public class ReeducationScreen extends OldScrollableScreen {
	private Unit unit;
	/**
	 * Empty until the types reply arrives, so there is nothing to select before then; select
	 * indexes this array by component position.
	 */
	private ReeducationUnitType[] reeducationUnitTypes = new ReeducationUnitType[0];
	
	public ReeducationScreen(ScreenContext ctx) {
		super(ctx);
	}
	
	@Override
	public void set(short setType, Object data) {
		RList dataList = (RList) data;
		
		// Set type 1 carries the unit as the first list element and starts loading allowed types.
		if (setType == 1) {
			unit = (Unit) dataList.get(0);
			
			RequestParams req = new RequestParams("grut"); //get reeducation unit types 
			req.add("uid", unit.id);
			
			serverConnection.sendRequest(req);
		}
	}
	
	@Override
	public int drawHeader(RGraphics g, RDrawingSettings s) {
		return header.draw(g, s, "Выберите тип юнита", true);
	}
	
	@Override
	public void handleServerResponse(ResponseData data, String requestId) {
		if (requestId.equals("grut")) {
			handleGetReeducationUnitTypesResponse(data);
		} else if (requestId.equals("reed")) {
			handleReeducateUnitResponse(data);
		}
	}
	
	@Override
	protected void select(int selectedIndex, String componentId) {
		ReeducationUnitType reeducationUnitType = reeducationUnitTypes[selectedIndex];
		
		int goldCost = getCost(unit.lvl);
		
		String question = "Изменить тип юнита на " + reeducationUnitType.name + " за " + goldCost + " :east ?";
		
		lightbox.setConfirmation(question, () -> {
			// The balance is checked when the player confirms, not when the question is built.
			if (gameState.coinsOfEast < goldCost) {
				lightbox.setInfo("Недостаточно монет Востока");
				
				return;
			}
			
			RequestParams req = new RequestParams("reed");
			
			req.add("uid", unit.id);
			req.add("utid", reeducationUnitType.id);
			
			serverConnection.sendRequest(req);
		});
	}
	
	private void handleGetReeducationUnitTypesResponse(ResponseData data) {
		// Reply format: a count byte, then one unsigned byte type id per entry; each name comes
		// from the local unit type table.
		reeducationUnitTypes = new ReeducationUnitType[data.getByte()];
		
		for (int i = 0; i < reeducationUnitTypes.length; i++) {
			short utid = data.getUnsignedByte();
			String name = UnitTypeHelper.get(utid).name;
			
			reeducationUnitTypes[i] = new ReeducationUnitType(utid, name);
		}
		
		setComponents(reeducationUnitTypes);
	}
	
	private void handleReeducateUnitResponse(ResponseData data) {
		// The cost uses the same formula and level as the confirmation question, so it matches the
		// quoted price.
		gameState.coinsOfEast -= getCost(unit.lvl);
		
		MapStateUnitHelper.remove(gameState, unit);
		
		Unit reeducatedUnit = UnitParser.parse(data);
		
		MapStateUnitHelper.add(gameState, reeducatedUnit);
		
		screensHandler.goBack();
		lightbox.setInfo("Успешно сделано");
	}
	
	/**
	 * Integer division: level 37 costs 37/10 + 15 = 18, and level 9 costs 15.
	 */
	private static int getCost(int unitLvl) {
		return unitLvl/10 + 15;
	}
}
