/*
 * A row showing one ability's icon and description, both looked up by ability code through
 * UnitAbilityContextProvider.
 */
package wte2.units;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class UnitAbilityComponent extends RDrawableComponent {

    private final int ability;

    public UnitAbilityComponent(int ability) {

        this.ability = ability;

    }

    @Override
    public void addElements(
            RElementsList elements,
            RGraphics graphics,
            RDrawingSettings settings
    ) {

        // The icon comes first, then a small gap, then the description text.
        elements.addRowCenterImage(
                UnitAbilityContextProvider.getImage(ability)
        );

        elements.addSmallPadding();

        elements.addString(
                UnitAbilityContextProvider.getDescription(ability)
        );

    }

}
