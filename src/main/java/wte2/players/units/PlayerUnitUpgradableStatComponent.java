/*
 * A list row that shows one unit stat as an icon and value, followed by the cost of raising it,
 * drawn between a buff icon and a gold icon. All values are fixed at construction. addElements
 * lays them out left to right, and getName returns the label given to the constructor.
 */
package wte2.players.units;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class PlayerUnitUpgradableStatComponent extends RDrawableComponent {

    private final String name;
    private final RImage statImage;
    private final int statValue;
    private final int statUpgradeCost;

    public PlayerUnitUpgradableStatComponent(
            String name,
            RImage statImage,
            int statValue,
            int statUpgradeCost
    ) {

        this.name = name;
        this.statImage = statImage;
        this.statValue = statValue;
        this.statUpgradeCost = statUpgradeCost;

    }

    /**
     * Row layout is stat icon, value, two space gaps to separate the two halves, then buff icon,
     * cost and gold icon. Small paddings keep each icon apart from its number.
     */
    @Override
    public void addElements(
            RElementsList elements,
            RGraphics graphics,
            RDrawingSettings settings
    ) {

        elements.addRowCenterImage(statImage);
        elements.addSmallPadding();
        elements.addInt(statValue);

        // Two space paddings give the current stat a wider gap from the upgrade cost than the
        // small paddings inside each half.
        elements.addSpacePadding();
        elements.addSpacePadding();

        elements.addRowCenterImage(Images.buff);
        elements.addSmallPadding();
        elements.addInt(statUpgradeCost);
        elements.addSmallPadding();
        elements.addRowCenterImage(Images.gold);

    }

    @Override
    public String getName() {
        return name;
    }

}
