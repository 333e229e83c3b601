/*
 * Draws the floating numbers that attack animations show inside a cell: damage centered at the
 * cell's bottom on a background box, and crystal gains with a crystal icon rising from the cell's
 * top.
 */
package wte1.map.unit_action_animation;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.common.Colors;
import wte.images.Images;

public class UnitActionAnimationHelper {
  public static void drawDamageValue(RGraphics g, RDrawingSettings settings, int damageValue, int x, int y) {
    String text;
    // Positive damage shows with a minus sign; zero or negative damage shows as a plus and the
    // absolute value, so -5 becomes +5.
    if (damageValue > 0) {
      text = "-";
    }
    else {
      text = "+";
      damageValue = -damageValue;
    }
    text += damageValue;

    int textX = x + (Images.cellSize - g.getStringWidth(text)) / 2;
    int textY = y + Images.cellSize - settings.textHeight;

    g.setColor(Colors.BACKGROUND);
    g.fillRectangle(textX, textY, g.getStringWidth(text), settings.textHeight);
    g.setColor(Colors.MAIN);
    g.drawString(text, textX, textY);
  }

  public static void drawCrystalsValue(RGraphics g, int crystalsValue, int x, int y, double sectionPart) {
    String text = "+" + crystalsValue;
    int width = g.getStringWidth(text) + Images.crystal.getWidth();
    int textX = x + (Images.cellSize - width) / 2;
    // The text rises by up to half a cell over the section; for example, sectionPart 0.5 and
    // cellSize 32 lift it floor(8)=8 px.
    int textY = y - RMath.floor(sectionPart * 0.5 * Images.cellSize);

    g.setColor(Colors.MAIN);
    // The x returned by drawString is used as the crystal icon's position, just after the text.
    int crystalX = g.drawString(text, textX, textY);

    g.drawImage(Images.crystal, crystalX, textY);
  }
}
