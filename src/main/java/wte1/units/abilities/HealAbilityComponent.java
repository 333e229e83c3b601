/*
 * Describes the healing ability on two lines: the single-target heal and then the mass heal. Both
 * values come from MagicStatsProvider for this unit, and each is followed by the hp icon.
 */
package wte1.units.abilities;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.magic.MagicStatsProvider;
import wte1.units.Unit;

public class HealAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public HealAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addLabeledInt("Лечение", MagicStatsProvider.getSingleTargetHealPower(unit));
        elements.addRowCenterImage(Images.hp);

        // Breaks the line so the mass heal starts on its own row instead of continuing after the
        // first hp icon.
        elements.addNewLine();

        elements.addLabeledInt("Массовое лечение", MagicStatsProvider.getMassHealPower(unit));
        elements.addRowCenterImage(Images.hp);
    }
}
