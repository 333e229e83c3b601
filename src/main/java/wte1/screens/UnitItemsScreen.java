/*
 * Shows one unit's items in ItemsSorter order and lets the player take one off. Rows are
 * selectable only while the unit stands on the castle coordinates; choosing a row opens a
 * one-entry menu, confirming sends "uei" with the unit and item ids, and the reply unequips the
 * item locally and rebuilds the list.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.items.Item;
import wte1.items.ItemsSorter;
import wte1.screen.ScreenContext;
import wte1.units.Unit;
import wte1.units.UnitItemsHelper;

public class UnitItemsScreen extends OldScrollableScreen {

    private Unit unit;
    private Item[] items;
    private Item selectedItem;

    /**
     * Superclass construction completes before this initializer runs, so menuHandler can be used
     * here.
     */
    private final ROldMenu itemMenu = menuHandler.createMenu(new String[]{"Снять"});

    public UnitItemsScreen(ScreenContext screenContext) {
        super(screenContext);
    }

    @Override
    public void set(short setType, Object paramsObject) {
        RList params = (RList) paramsObject;

        if (setType == 1) {
            unit = (Unit) params.get(0);
            scrollableScreenParams.isSelectable = unit.coor.equals(gameState.castleCoor);
            setItems();
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        return header.draw(g, drawingSettings, "Вещи юнита", true);
    }

    @Override
    public void handleServerResponse(ResponseData data, String requestType) {
        if (requestType.equals("uei")) {
            // Works on selectedItem as stored by select, and looks up the units on the unit's cell
            // in the current room before unequipping.
            UnitItemsHelper.unequipItem(gameState.unitsOnMap.get(gameState.roomId, unit.coor), unit, selectedItem);
            setItems();
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String name) {
        if (menu == itemMenu && name.equals("Снять")) lightbox.setConfirmation("Снять вещь с юнита?", () -> {
            RequestParams params = new RequestParams("uei");
            params.add("un", unit.id);
            params.add("it", selectedItem.id);

            serverConnection.sendRequest(params);
        });
    }

    @Override
    protected void select(int i, String componentId) {
        // Row i maps to items[i], since the rows are built from the sorted array.
        selectedItem = items[i];
        menuHandler.setMenu(itemMenu);
    }

    private void setItems() {
        items = ItemsSorter.getSorted(unit.items);

        setComponents(items);
    }
}
