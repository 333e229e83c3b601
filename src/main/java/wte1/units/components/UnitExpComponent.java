/*
 * Shows a unit's experience as current experience over the total that UnitsHelper gives for the
 * next level.
 */
package wte1.units.components;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte1.units.Unit;
import wte1.units.UnitsHelper;

public class UnitExpComponent extends RDrawableComponent {
    private final Unit unit;

    public UnitExpComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addString("Опыт");
        elements.addSpacePadding();

        // Asks for the threshold of the level above the current one; for a level 3 unit that is
        // getLevelExp(4).
        int toNextLevelExp = UnitsHelper.getLevelExp(unit.lvl + 1);
        elements.addString(unit.exp + "/" + toNextLevelExp);
    }
}
