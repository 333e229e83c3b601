/*
 * Shows current mana over the maximum stored on the unit type. The caller has to pass the type
 * that belongs to this unit, because the two are given separately.
 */
package wte1.units.components;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;
import wte1.units.UnitType;

public class UnitManaComponent extends RDrawableComponent {
    private final Unit unit;
    private final UnitType unitType;

    public UnitManaComponent(Unit unit, UnitType unitType) {
        this.unit = unit;
        this.unitType = unitType;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addRowCenterImage(Images.mana);
        elements.addSmallPadding();
        // Current mana comes from the unit, and the cap comes from the type: unit.mana 7 with
        // unitType.mana 20 shows "7/20".
        elements.addString(unit.mana + "/" + unitType.mana);
    }
}
