/*
 * Shows the splash damage dealt to other units as a labeled integer with the attack icon. The
 * value is derived from the unit's current attack each time elements are added.
 */
package wte1.units.abilities;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;

public class SplashAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public SplashAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addLabeledInt("Урон другим юнитам", getSplashDamage());
        elements.addImage(Images.attack);
    }

    /**
     * Twenty percent of attack, passed through RMath.floor: attack 17 gives 3.4 before RMath.floor
     * reduces it to an int.
     */
    private int getSplashDamage() {
        return  RMath.floor(unit.attack * 0.2);
    }
}
