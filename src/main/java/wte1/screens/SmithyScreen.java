/*
 * Shows the units the smithy can upgrade. set with type 1 sends a "gsu" request,
 * handleServerResponse parses the reply into SmithyUnit rows, and choosing a row opens the
 * unit-type screen with that SmithyUnit.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.server_connection.ResponseData;

import wte1.castle.CastleBuildingType;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;
import wte1.smithy.SmithyUnit;
import wte1.smithy.SmithyUpgrade;
import wte1.smithy.SmithyUpgradeParser;

public class SmithyScreen extends OldScrollableScreen {

    /**
     * Empty until the first gsu reply is parsed.
     */
    private SmithyUnit[] smithyUnits = new SmithyUnit[0];

    public SmithyScreen(ScreenContext screenContext) {
        super(screenContext);
    }

    @Override
    public void set(short setType, Object paramsObject) {
        if (setType == 1) serverConnection.sendRequest("gsu");
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        return header.draw(g, drawingSettings, "Кузница", true);
    }

    @Override
    public void handleServerResponse(ResponseData data, String requestType) {
        if (requestType.equals("gsu")) parseSmithyInfo(data);
    }

    @Override
    protected void select(int i, String componentId) {
        RList params = new RList(1);
        // Row i maps to smithyUnits[i] because the rows are built from this array in order.
        params.add(smithyUnits[i]);
        screensHandler.set(ScreenType.SMITHY_UNIT_TYPE, (short) 1, params, true);
    }

    private void parseSmithyInfo(ResponseData data) {
        // Reply layout, read in this order: a signed byte unit count, then for each unit an
        // unsigned byte type, a signed byte upgrade count and that many upgrades.
        smithyUnits = new SmithyUnit[data.getByte()];

        for (int i=0; i<smithyUnits.length; i++) {
            short unitType = data.getUnsignedByte();
            byte upgradesCount = data.getByte();
            SmithyUpgrade[] smithyUpgrades = new SmithyUpgrade[upgradesCount];

            for (int j=0; j<smithyUpgrades.length; j++) {
                // Each upgrade is read by SmithyUpgradeParser, given its index and the current
                // smithy building level.
                smithyUpgrades[j] = SmithyUpgradeParser.parse(data, j, gameState.buildings[CastleBuildingType.SMITHY]);
            }

            smithyUnits[i] = new SmithyUnit(unitType, smithyUpgrades);
        }

        setComponents(smithyUnits);
    }
}
