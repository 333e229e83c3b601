/*
 * Describes the scare debuff. It shows a reduction derived from the unit's current attack and
 * defense, the attack and defense icons it applies to, and a fixed charge text.
 */
package wte1.units.abilities;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;

public class ScareAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public ScareAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        // The minus is part of the literal, so a power of 4 shows as "Дебафф: -4".
        elements.addString("Дебафф: -" + getScarePower());
        elements.addRowCenterImage(Images.attack);
        elements.addRowCenterImage(Images.defense);

        elements.addSpacePadding();

        elements.addString("2 заряда");
    }

    /**
     * A fifth of attack plus defense, passed through RMath.floor: attack 12 and defense 9 give 4.2
     * before flooring.
     */
    private int getScarePower() {
        return RMath.floor((unit.attack + unit.defense) * 0.2);
    }
}
