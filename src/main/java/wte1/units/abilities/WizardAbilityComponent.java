/*
 * Shows a wizard unit's damage as a labeled integer with the attack icon. The value is taken from
 * the unit's current stats on every addElements call.
 */
package wte1.units.abilities;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;

public class WizardAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public WizardAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addLabeledInt("Урон", getDamage());
        elements.addRowCenterImage(Images.attack);
    }

    /**
     * Plain sum with no scaling or rounding: attack 10 and defense 6 give 16.
     */
    private int getDamage() {
        return unit.attack + unit.defense;
    }
}
