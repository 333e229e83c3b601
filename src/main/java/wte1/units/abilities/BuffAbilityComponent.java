/*
 * Describes the buff ability. It shows the buff power that MagicStatsProvider derives for this
 * unit, then one icon for each buff type. It ends with a fixed charge count.
 */
package wte1.units.abilities;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.magic.MagicStatsProvider;
import wte1.units.Unit;

public class BuffAbilityComponent extends RDrawableComponent {
    private final Unit unit;

    public BuffAbilityComponent(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        // The power is always prefixed with "+", so a provider result of 4 reads "+4".
        elements.addLabeledString("Бафф", "+" + MagicStatsProvider.getBuffPower(unit));

        elements.addSpacePadding();
        // Every entry of Images.buffTypes is listed in array order, centered in the row between
        // two space paddings.
        for (int i = 0; i < Images.buffTypes.length; i++) {
            elements.addRowCenterImage(Images.buffTypes[i]);
        }
        elements.addSpacePadding();

        // A fixed text, not read from the unit.
        elements.addString("3 заряда");
    }
}
