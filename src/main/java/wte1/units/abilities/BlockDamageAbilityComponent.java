/*
 * Shows a unit's damage-reduction value as a labeled integer followed by the attack icon. The
 * value is recomputed from the unit's current defense each time elements are added.
 */
package wte1.units.abilities;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.units.Unit;

public class BlockDamageAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public BlockDamageAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addLabeledInt("Снижение урона", getBlockDamage());
        elements.addImage(Images.attack);
    }

    /**
     * One tenth of defense, passed through RMath.floor: defense 25 gives 2.5 before RMath.floor
     * turns it into the int that is shown.
     */
    private int getBlockDamage() {
        return RMath.floor(unit.defense * 0.1);
    }
}
