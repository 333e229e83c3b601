/*
 * Shows the crystal cost of resurrecting a unit, with the crystal icon. The cost is taken from
 * UnitsHelper for the unit's current state on every call.
 */
package wte1.units.components;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;
import wte1.units.UnitsHelper;

public class UnitResurrectionComponent extends RDrawableComponent {
    private final Unit unit;

    public UnitResurrectionComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addString("Воскрешение");
        elements.addSpacePadding();
        // Computed at draw time rather than stored, so the cost follows changes to the unit.
        int crystalsCost = UnitsHelper.getResurrectionCrystalsCost(unit);
        elements.addInt(crystalsCost);
        elements.addRowCenterImage(Images.crystal);
    }
}
