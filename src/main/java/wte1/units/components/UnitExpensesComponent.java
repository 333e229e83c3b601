/*
 * Shows a unit's upkeep as a number with the gold icon. The number is captured at construction, so
 * later changes are not reflected until a new component is made.
 */
package wte1.units.components;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class UnitExpensesComponent extends RDrawableComponent {
    private final int expenses;

    public UnitExpensesComponent(int expenses) {
        this.expenses = expenses;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addString("Содержание");
        elements.addSpacePadding();
        elements.addInt(expenses);
        elements.addRowCenterImage(Images.gold);
    }
}
