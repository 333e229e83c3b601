/*
 * Draws one unit change as a centered strip inside a given rectangle. The strip shows one icon per
 * stat flag set in the change type, then the signed amount, over a button background. The content
 * width is measured first so that the background and content can be centered horizontally, and the
 * row height centers them vertically.
 */
package wte2.battles.clashes;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

public class UnitsClashUnitChangeBlock {
    public static void draw(RGraphics screenGraphics, RDrawingSettings drawingSettings, RRectangle origin, BattleClashUnitChange change) {
        List<RImage> changeImages = getChangeImages(change.changeType);
        RElementsList elements = new RElementsList();

        for (RImage icon: changeImages) {
            elements.addRowCenterImage(icon);
        }

        elements.addSmallPadding();

        String changeString = getChangeValueString(change.changeValue);
        elements.addString(changeString);

        int elementsWidth = elements.getWidth(screenGraphics, drawingSettings);

        // Horizontal centering example: a 100-wide origin at x 10 with 40-wide content starts at
        // 10 + 30 = 40. Content wider than the origin gets a negative offset and spills over both
        // sides.
        int contentX = origin.x + (origin.width - elementsWidth) / 2;
        int contentY = origin.y + (origin.height - drawingSettings.rowHeight) / 2;

        // The background is drawn first, before the color is set and the content drawn, so the
        // text sits on top.
        screenGraphics.fillAreaWithImage(Images.buttonBackground, contentX, contentY, elementsWidth, drawingSettings.rowHeight);

        screenGraphics.setColor(Colors.MAIN);
        elements.drawInLine(screenGraphics, drawingSettings, contentX, contentY);
    }

    private static String getChangeValueString(int value) {
        // Positive amounts get an explicit plus sign, so 5 becomes +5 and -3 stays -3. Zero is
        // shown as -0.
        if (value > 0) {
            return "+" + value;
        } else if (value == 0) {
            return "-0";
        } else {
            return value + "";
        }
    }

    private static List<RImage> getChangeImages(int changeType) {
        List<RImage> result = new ArrayList<>();

        if (RMath.has(changeType, BattleClashUnitChangeType.ATTACK)) {
            result.add(Images.attack);
        }

        if (RMath.has(changeType, BattleClashUnitChangeType.DEFENSE)) {
            result.add(Images.defense);
        }

        if (RMath.has(changeType, BattleClashUnitChangeType.CURRENT_HP)) {
            result.add(Images.hp);
        }

        if (RMath.has(changeType, BattleClashUnitChangeType.HP_REGEN_ON_ATTACK)) {
            result.add(Images.hpRegen);
        }

        if (RMath.has(changeType, BattleClashUnitChangeType.MANA)) {
            result.add(Images.mana);
        }

        if (RMath.has(changeType, BattleClashUnitChangeType.RESISTANCE)) {
            result.add(Images.resistance);
        }

        // A type with no known flag, such as 0 or 64, gets the cancel icon, so the strip always
        // has at least one icon.
        if (result.isEmpty()) {
            result.add(Images.cancel);
        }

        return result;
    }
}
