/*
 * Lets the player pick units from a list and passes the picks on to another screen. set reads the
 * target screen, its type and its params list, then builds UnitChoice entries from the user's own
 * units filtered by SelectUnitsLimits, from a unit list in the params, or from the units on one
 * map cell. maxUnitsCount steers selection, header and confirmation alike.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.layers.RLayerFactory;

import wte.common.Consts;

import wte1.common.Coordinates;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.units.SelectUnitsLimits;
import wte1.units.Unit;
import wte1.units.UnitChoice;
import wte1.units.UnitsOnCoor;

public class SelectUnitsScreen extends UnitsScreen {

    /**
     * Units toggled on in multi-pick mode, in toggle order; this order is kept when they are
     * appended to confirmSaveParams.
     */
    private final RList chosenUnits = new RList();
    private RList confirmSaveParams;

    /**
     * 1 means a single pick taken from the unit under the cursor, 0 means no cap, and a larger
     * value caps how many units can be toggled on.
     */
    private int maxUnitsCount;
    private short confirmSaveScreen;
    private short confirmSaveScreenType;

    public SelectUnitsScreen(ScreenContext context, RLayerFactory factory) {
        super(context, factory);
    }

    @Override
    protected void addCurrentUnitAdditionalInfo(RList lines) {

    }

    @Override
    public void set(short setType, Object params) {
        // The first three entries are the target screen, its type and its params list. The entries
        // after them depend on setType.
        RList list = (RList) params;

        chosenUnits.clear();

        int i = 0;
        confirmSaveScreen = list.getShort(i++);
        confirmSaveScreenType = list.getShort(i++);
        confirmSaveParams = (RList) list.get(i++);
        // A null entry is replaced so the confirm callback can always append to it.
        if (confirmSaveParams == null) confirmSaveParams = new RList();

        UnitChoice[] unitChoices = null;

        if (setType == ScreenSetType.SHOW_USER_UNITS) {
            SelectUnitsLimits selectUnitsLimits = (SelectUnitsLimits) list.get(i);
            // The limits object is the last entry read; the count cap comes from it rather than
            // from a separate entry.
            unitChoices = getUserUnitChoices(selectUnitsLimits);

            maxUnitsCount = selectUnitsLimits.maxUnitsCount;
            owner = gameState.userName;
        } else if (setType == ScreenSetType.SHOW_UNITS) {
            maxUnitsCount = list.getInt(i++);
            owner = (String) list.get(i++);

            RList units = (RList) list.get(i);
            unitChoices = new UnitChoice[units.size()];

            for (int j=0; j<units.size(); j++) {
                Unit unit = (Unit) units.get(j);
                unitChoices[j] = new UnitChoice(unit);
            }
        } else if (setType == ScreenSetType.SHOW_UNITS_ON_CELL) {
            Coordinates unitsCoor = (Coordinates) list.get(i);
            UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, unitsCoor);

            unitChoices = new UnitChoice[unitsOnCoor.getCount()];
            // The index i is reused for this loop after the coordinates entry has been read.
            for (i=0; i<unitsOnCoor.getCount(); i++) {
                Unit unit = unitsOnCoor.get(i);
                unitChoices[i] = new UnitChoice(unit);
            }

            maxUnitsCount = 1;

            int ownerId = unitsOnCoor.getOwnerId();
            // The owner is the user when the cell's owner id matches userId; otherwise the name is
            // looked up in playersOnMap.
            owner = (ownerId == gameState.userId) ? gameState.userName : gameState.playersOnMap.get(ownerId).name;
        }

        // A null array (any other setType) or an empty one shows a notice and returns to the
        // previous screen instead of opening an empty list.
        if (unitChoices != null && unitChoices.length != 0) {
            initializeUnitsList(unitChoices);
        } else {
            lightbox.setInfo("Нет подходящих юнитов");
            screensHandler.goBack();
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        String headerText;
        // Example: with a cap of 5 and 3 units toggled on, the header shows 3 of 5; with 0 only
        // the count is shown.
        if (maxUnitsCount == 1) {
            headerText = "Выберите юнита";
        } else {
            headerText = "Выбрано: " + chosenUnits.size();
            if (maxUnitsCount > 0) headerText += " из " + maxUnitsCount;
        }

        return header.draw(g, drawingSettings, headerText, false);
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
        texts.left = "Подтвердить";
        texts.right = "Назад";
        return texts;
    }

    @Override
    protected void select() {
        // In single-pick mode a press goes straight to the confirmation, using the unit under the
        // cursor.
        if (maxUnitsCount == 1) setMenu();
        else if (currentUnitChoice.isChosen) {
            currentUnitChoice.isChosen = false;
            chosenUnits.remove(currentUnitChoice.unit);
        } else if (maxUnitsCount == 0 || maxUnitsCount > chosenUnits.size()) {
            currentUnitChoice.isChosen = true;
            chosenUnits.add(currentUnitChoice.unit);
        }
    }

    @Override
    protected void setMenu() {
        if (maxUnitsCount == 1 || !chosenUnits.isEmpty()) {
            boolean singleUnit = maxUnitsCount == 1 || chosenUnits.size() == 1;

            String message = (singleUnit) ? "Выбрать этого юнита" : "Выбрать этих юнитов";
            lightbox.setConfirmation(message + "?", () -> {
                // Runs only when the player confirms; single-pick mode adds just the unit under
                // the cursor, other modes add every toggled unit.
                if (maxUnitsCount == 1) {
                    confirmSaveParams.add(currentUnitChoice.unit);
                } else {
                    for (int i = 0; i < chosenUnits.size(); i++) {
                        Unit unit = (Unit) chosenUnits.get(i);
                        confirmSaveParams.add(unit);
                    }
                }

                screensHandler.set(confirmSaveScreen, confirmSaveScreenType, confirmSaveParams, false);
            });
        } else {
            lightbox.setInfo("Необходимо выбрать хотя бы одного юнита");
        }
    }



    /**
     * Keeps units that are alive (not at the dead-unit y coordinate, hp above 0) and within the
     * level limits, in getUserUnits order.
     */
    private UnitChoice[] getUserUnitChoices(SelectUnitsLimits selectUnitsLimits) {
        RList userUnits = gameState.getUserUnits();
        RList filteredUnits = new RList();

        for (int i=0; i<userUnits.size(); i++) {
            Unit userUnit = (Unit) userUnits.get(i);
            // A maxUnitsLevel of 0 drops the upper bound: with min 2 and max 0, a level 1 unit is
            // left out and a level 10 unit kept.
            if (userUnit.coor.y != Consts.DEAD_UNIT_Y_COOR && userUnit.hp > 0 &&
                    (selectUnitsLimits.maxUnitsLevel == 0 || userUnit.lvl <= selectUnitsLimits.maxUnitsLevel) && userUnit.lvl >= selectUnitsLimits.minUnitsLevel)
            {
                filteredUnits.add(userUnit);
            }
        }

        UnitChoice[] unitChoices = new UnitChoice[filteredUnits.size()];

        for (int i=0; i<filteredUnits.size(); i++) {
            Unit unit = (Unit) filteredUnits.get(i);
            unitChoices[i] = new UnitChoice(unit);
        }

        return unitChoices;
    }

}
