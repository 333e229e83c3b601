/*
 * Draws one stat line: the stat's icon and then either "current/max" or the current value alone.
 * When requested, it also adds the per-level growth of the stat in brackets. All values are fixed
 * at construction.
 */
package wte1.units.components;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class StatValueComponent extends RDrawableComponent {
    private final RImage image;
    private final int currentValue;
    private final int maxValue;
    /**
     * Growth of the stat per level, shown with at most two decimals.
     */
    private final double levelChange;
    private final boolean showLevelChange;

    public StatValueComponent(RImage image, int currentValue, int maxValue, double levelChange, boolean showLevelChange) {
        this.image = image;
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        this.levelChange = levelChange;
        this.showLevelChange = showLevelChange;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addRowCenterImage(image);
        elements.addSmallPadding();
        // A maxValue of zero or below means there is no cap, so only the current value is shown,
        // for example 12 instead of "12/0".
        if (maxValue > 0) {
            elements.addString(currentValue + "/" + maxValue);
        }
        else {
            elements.addInt(currentValue);
        }

        // Both the flag and a nonzero change are needed; a zero change is never drawn.
        if (showLevelChange && levelChange != 0) {
            elements.addSpacePadding();
            addLevelStatChange(elements, levelChange);
        }
    }

    private static void addLevelStatChange(RElementsList elements, double levelChange) {
        // Multiplies by 100, applies RMath.floor, then divides by 100 as a double: 1.257 gives
        // 125.7, then 125, then "(+1.25". A whole result such as 2 prints as "2.0" because the
        // division yields a double.
        elements.addString("(+" + ((double)RMath.floor(levelChange * 100))/100);
        elements.addSpacePadding();
        elements.addString("за");
        elements.addSmallPadding();
        elements.addRowCenterImage(Images.level);
        elements.addString(")");
    }
}
