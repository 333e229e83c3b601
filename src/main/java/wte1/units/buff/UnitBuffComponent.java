/*
 * Draws one buff. It shows the buff icon and the power with sign, plus a percent sign for
 * resistance. Next come the icons of every type set in the buff's mask, in BuffTypesHelper.getAll
 * order, and last the charge count with a word form chosen by RStrings for that number.
 */
package wte1.units.buff;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class UnitBuffComponent extends RDrawableComponent {
    private final UnitBuff buff;

    public UnitBuffComponent(UnitBuff buff) {
        this.buff = buff;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addRowCenterImage(Images.buff);
        elements.addSmallPadding();

        // Icons are gathered first so that they can be drawn after the power text.
        RList images = new RList();
        int[] types = BuffTypesHelper.getAll();
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            if (RMath.has(buff.types, type)) {
                RImage image = BuffTypesHelper.getImage(type);
                images.add(image);
            }
        }

        // Negative powers already carry their own minus, so only non-negative ones get "+": 5
        // gives "+5", 0 gives "+0", and -3 gives "-3".
        String sPower = (buff.power < 0 ? "" : "+") + buff.power;
        // Any buff whose mask includes RESISTANCE gets the suffix, for example "+10%", even when
        // other type bits are set too.
        if (RMath.has(buff.types, BuffType.RESISTANCE)) {
            sPower += "%";
        }
        elements.addString(sPower);

        for (int i = 0; i < images.size(); i++) {
            RImage image = (RImage) images.get(i);
            // The padding comes before each icon, which separates the first icon from the power
            // text.
            elements.addSmallPadding();
            elements.addRowCenterImage(image);
        }

        elements.addSpacePadding();

        // The three word forms are passed so that the form matching buff.charges can be chosen.
        elements.addString(RStrings.getWithNumberCase(buff.charges, "заряд", "заряда", "зарядов"));
    }
}
