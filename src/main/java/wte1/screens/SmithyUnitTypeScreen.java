/*
 * Shows the upgrades of one SmithyUnit, passed as the first params entry, and buys them. Selecting
 * an upgrade checks the smithy level and gold, then after confirmation sends a "uus" request with
 * the unit type and upgrade type. The reply is applied to whichever upgrade selectedUpgrade last
 * held.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.common.Consts;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.castle.CastleBuildingType;
import wte1.screen.ScreenContext;
import wte1.smithy.SmithyUnit;
import wte1.smithy.SmithyUpgrade;

public class SmithyUnitTypeScreen extends OldScrollableScreen {

    private SmithyUnit smithyUnit;
    private SmithyUpgrade selectedUpgrade;

    public SmithyUnitTypeScreen(ScreenContext screenContext) {
        super(screenContext);
    }

    @Override
    public void set(short setType, Object paramsObject) {
        RList params = (RList) paramsObject;

        if (setType == 1) setUnitUpgrades(params);
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        // Needs smithyUnit from a set call with type 1 before the first draw.
        return header.draw(g, drawingSettings, smithyUnit.unitName, true);
    }

    @Override
    public void handleServerResponse(ResponseData data, String requestType) {
        if (requestType.equals("uus")) parseUpgradeInfo(data);
    }

    @Override
    protected void select(int i, String componentId) {
        selectedUpgrade = smithyUnit.upgrades[i];

        int requiredSmithyLevel = selectedUpgrade.level + 1;

        // The smithy must be above the upgrade's level: an upgrade at level 2 needs smithy level
        // 3, so with the smithy at 2 the notice names level 3.
        if (gameState.buildings[CastleBuildingType.SMITHY] <= selectedUpgrade.level) {
            lightbox.setInfo("Необходимо: " + Consts.buildingsName[CastleBuildingType.SMITHY] + " " + requiredSmithyLevel + "ур.");
        } else if (gameState.gold < selectedUpgrade.nextLevelCost) {
            lightbox.setInfo("Недостаточно золота");
        } else {
            lightbox.setConfirmation("Улучшить?", () -> {
                RequestParams params = new RequestParams("uus");
                params.add("uty", smithyUnit.unitType);
                params.add("sty", selectedUpgrade.type);

                serverConnection.sendRequest(params);
            });
        }
    }

    private void setUnitUpgrades(RList params) {
        smithyUnit = (SmithyUnit) params.get(0);

        setComponents(smithyUnit.upgrades);
    }

    private void parseUpgradeInfo(ResponseData data) {
        // Gold is reduced by the old cost before the reply's new cost replaces it, and value takes
        // the old next-level value before the new one is read; swapping these steps would apply
        // the new figures.
        selectedUpgrade.level++;
        gameState.gold -= selectedUpgrade.nextLevelCost;

        selectedUpgrade.nextLevelCost = data.getInt();

        selectedUpgrade.value = selectedUpgrade.nextLevelValue;
        selectedUpgrade.nextLevelValue = data.getUnsignedByte();
    }
}
