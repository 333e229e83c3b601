/*
 * Shows a castle's buildings, an income summary and a paid rename option, all filled from server
 * replies. Calling set with type 1 sends "gcin"; handleServerResponse passes that reply to
 * parseCastleInfo, which fills the buildings array and income fields, and setScreenMenu turns them
 * into list rows with the buildings first. Selecting a building opens the building screen with
 * that building. Selecting the rename row opens a text form whose value is held in newCastleName
 * until the confirmed "reca" request returns; the name is then copied into the game state and onto
 * the matching map object.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.castle.CastleBuilding;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class CastleScreen extends OldScrollableScreen {

	private static final String CASTLE_TOTAL_INCOME_STR = "Общий доход замка",
			SUMMARY_INCOME_STR = "Итоговый доход";
	/**
	 * Checked against the player's coinsOfEast before the rename form opens, and shown as the
	 * price on the rename row.
	 */
	private static final short RENAME_CASTLE_COINS_OF_EAST_COST = 5;

	private final RTextForm renameCastleForm;
	/**
	 * Set when the rename form is accepted and read again both by the confirmation callback and by
	 * the "reca" response handler, so it must survive between them.
	 */
	private String newCastleName;

	/**
	 * Starts empty so that select, historyBack and setScreenMenu work before the first "gcin"
	 * reply arrives.
	 */
	private CastleBuilding[] buildings = new CastleBuilding[0];
	private int castleIncome;
	private int unitsTotalExpenses;

	public CastleScreen(ScreenContext context, RTextFormFactory textFormFactory) {
		super(context);

		renameCastleForm = textFormFactory.create(25, "Название замка");
	}

	@Override
	public void set(short setType, Object additionalData) {
		if (setType == 1) {
			// resetPointer is left false before the request, so the rows rebuilt from the reply go
			// through the scrollable base with that setting.
			scrollableScreenParams.resetPointer = false;
			serverConnection.sendRequest("gcin");
		}
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
		// With castleCoor (10, 20) and castleName "Keep" this yields "Keep X:10 Y:20"; an empty
		// name leaves just "X:10 Y:20".
		String title = "X:" + gameState.castleCoor.x + " Y:" + gameState.castleCoor.y;

		if (!gameState.castleName.equals(""))
			title = gameState.castleName + " " + title;

		return header.draw(g, drawingSettings, title, true);
	}

	@Override
	public void historyBack() {
		// Rebuilds the list from the last parsed data without sending a new request.
		setScreenMenu();
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestName) {
		if (requestName.equals("gcin"))
			parseCastleInfo(responseData);
		else if (requestName.equals("reca")) {
			gameState.castleName = newCastleName;

			// The map object is renamed only when one is stored at the castle's room and
			// coordinates; otherwise only gameState.castleName changes.
			if (gameState.objectsOnMap.contains(gameState.roomId, gameState.castleCoor))
				gameState.objectsOnMap.get(gameState.roomId, gameState.castleCoor).customName = newCastleName;

			// The coin balance is taken from the reply rather than reduced locally by the rename
			// cost.
			gameState.coinsOfEast = responseData.getShort();
			lightbox.setInfo("Успешно сделано");
		}
	}

	@Override
	public void acceptForm(RTextForm form) {
		if (form == renameCastleForm) {
			newCastleName = renameCastleForm.getFieldText(0);
			String confirmationText =
					"Переименовать замок в \"" + newCastleName + "\" за 5 :east ?";

			// The callback reads the newCastleName field when the player confirms, not when the
			// dialog is built.
			lightbox.setConfirmation(confirmationText, () -> {
				RequestParams requestParams = new RequestParams("reca");
				requestParams.encodeAndAdd("n", newCastleName);

				serverConnection.sendRequest(requestParams);
			});
		}
	}

	@Override
	protected void select(int point, String item) {
		// Row indexes follow the order in setScreenMenu: buildings take 0 to length-1, then the
		// three income rows, then the rename row, which is matched by its text instead.
		if (point < buildings.length) {
			RList data = new RList(1);
			data.add(buildings[point]);

			screensHandler.set(ScreenType.CASTLE_BUILDING, (short) 1, data, true);
		} else if (item.equals("Переименовать замок")) {
			// With 4 coins the check 5 > 4 holds, so only the info message is shown; with exactly
			// 5 the form opens.
			if (RENAME_CASTLE_COINS_OF_EAST_COST > gameState.coinsOfEast) {
				lightbox.setInfo("Недостаточно монет Востока");
				return;
			}

			renameCastleForm.setFieldText(0, gameState.castleName);
			formsHandler.setForm(renameCastleForm);
		}
	}

	private void parseCastleInfo(ResponseData responseData) {
		// The reply is read strictly in order: two unsigned shorts, two six-value groups, six
		// unsigned tax rates, then six signed building incomes.
		castleIncome = responseData.getUnsignedShort();
		unitsTotalExpenses = responseData.getUnsignedShort();

		int[] prices = parseBuildingsValues(responseData);
		int[] salaries = parseBuildingsValues(responseData);

		// parseBuildingsValues always returns six entries, so there are always six buildings, and
		// gameState.buildings must hold at least six.
		buildings = new CastleBuilding[prices.length];

		int[] taxRate = new int[buildings.length];

		for (int i = 0; i < taxRate.length; i++)
			taxRate[i] = responseData.getUnsignedShort();

		int[] totalBuildingIncome = new int[buildings.length];

		for (int i = 0; i < totalBuildingIncome.length; i++)
			totalBuildingIncome[i] = responseData.getShort();

		for (int i = 0; i < buildings.length; i++)
			buildings[i] = new CastleBuilding(gameState, i, gameState.buildings[i],
					prices[i], salaries[i], totalBuildingIncome[i], taxRate[i]);

		setScreenMenu();
	}

	private int[] parseBuildingsValues(ResponseData responseData) {
		// Each group reads byte, byte, short, byte, byte, byte, which is seven bytes per group and
		// fourteen for prices and salaries together.
		int[] result = new int[6];

		// Третье значение передаётся как short, остальные как byte
		for (int i = 0; i < result.length; i++) {
			if (i != 2)
				result[i] = responseData.getByte();
			else
				result[i] = responseData.getShort();
		}

		return result;
	}

	private void setScreenMenu() {
		RList data = new RList();

		for (CastleBuilding build : buildings)
			data.add(build);

		RElementsList coinsIncomeList = new RElementsList();
		coinsIncomeList.addLabeledInt(CASTLE_TOTAL_INCOME_STR, castleIncome);
		coinsIncomeList.addRowCenterImage(Images.gold);

		data.add(new RCustomComponent(CASTLE_TOTAL_INCOME_STR, coinsIncomeList));

		RElementsList unitsTotalExpensesData = new RElementsList();
		unitsTotalExpensesData.addLabeledInt("Расходы на войска", unitsTotalExpenses);
		unitsTotalExpensesData.addRowCenterImage(Images.gold);

		data.add(new RCustomComponent("Расходы на войска", unitsTotalExpensesData));

		RElementsList summaryIncome = new RElementsList();
		// The net row can go negative, for example 300 income minus 420 expenses shows -120.
		summaryIncome.addLabeledInt(SUMMARY_INCOME_STR, castleIncome - unitsTotalExpenses);
		summaryIncome.addRowCenterImage(Images.gold);

		data.add(new RCustomComponent(SUMMARY_INCOME_STR, summaryIncome));

		// This row's label must equal the text that select compares against, or choosing it does
		// nothing.
		RElementsList renameCastle = new RElementsList();
		renameCastle.addString("Переименовать замок");
		renameCastle.addSpacePadding();
		renameCastle.addInt(RENAME_CASTLE_COINS_OF_EAST_COST);
		renameCastle.addRowCenterImage(Images.coinOfEast);

		data.add(new RCustomComponent("Переименовать замок", renameCastle));

		setComponents(data);
	}
}
