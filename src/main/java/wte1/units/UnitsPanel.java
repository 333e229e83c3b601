/*
 * Draws a scrollable column of unit rows, each with the unit picture and icons with attack,
 * defense, hp and mana values, and turns touches and drags on that area into row picks and
 * scrolling. set supplies the units and must come before draw. draw computes the geometry fields
 * and drawAreaRectangle that touchHandler and dragHandler read, so until a draw with units both
 * handlers reject input. The scroll offset yShift survives set calls while the sequence of unit
 * ids stays the same.
 */
package wte1.units;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.view.RDragEvent;
import regent3000.view.RTouchEvent;

import wte.images.Images;

/**
 * Панель отображения юнитов с их статами.
 */
public class UnitsPanel {

  /**
   * Index j here matches the order in getDrawnStatValues, which is attack, defense, hp, mana.
   */
  private static final RImage[] DRAWN_STAT_IMAGES = {Images.attack, Images.defense, Images.hp, Images.mana};
  /**
   * Область отрисовки. Нужно для отслеживания нажатий.
   */
  private RRectangle drawAreaRectangle;
  /**
   * Высота области отрисовки.
   */
  private int drawHeight;
  /**
   * Высота одного юнита.
   */
  private int rowHeight;

  /**
   * Номер выбранного юнита на панели.
   */
  private int selectedUnitIndex;
  /**
   * Координата Х, где рисуются картинки статов юнита.
   */
  private int statsDrawX;
  /**
   * Обшая высота всех юнитов при отрисовке.
   */
  private int totalHeight;
  /**
   * Юниты для отображения.
   */
  private Unit[] units;
  /**
   * Вертикальная прокрутка панели.
   */
  private int yShift;

  public UnitsPanel() {
    units = new Unit[0];
    yShift = 0;
    drawAreaRectangle = null;
  }

  public void set(Unit[] units, int selectedUnitIndex) {
    // This must run before this.units is replaced, because it compares against the old array. The
    // scroll resets to the top only when the ids or their order change.
    if (!unitsAreSame(units)) {
      yShift = 0;
    }

    this.selectedUnitIndex = selectedUnitIndex;
    this.units = units;
  }

  public void draw(RGraphics g, RDrawingSettings drawing,
                   int drawX, int drawY) {
    // Clearing the rectangle makes both handlers ignore input while nothing is shown.
    if (units.length == 0) {
      drawAreaRectangle = null;
      return;
    }
    int fullAreaWidth = getDrawWidth(g);

    // Example: with text row 20, icon height 16 and cell 64, rowImageHeight is 20 and rowHeight is
    // max(64,80)+10=90. With 7 units, drawHeight is 5*90-10=440 and totalHeight is 7*90-10=620,
    // since the trailing gap is removed.
    final int rowFix = drawing.rowHeight / 2;
    final int rowImageHeight = RMath.max(DRAWN_STAT_IMAGES[0].getHeight(), drawing.rowHeight);
    rowHeight = RMath.max(Images.cellSize, DRAWN_STAT_IMAGES.length * rowImageHeight) + rowFix;
    drawHeight = RMath.min(units.length, 5) * rowHeight - rowFix;
    totalHeight = units.length * rowHeight - rowFix;
    statsDrawX = drawX + Images.cellSize;

    final int bottomBorder = drawY + drawHeight;
    g.fillAreaWithImage(Images.buttonBackground, drawX, drawY, fullAreaWidth, drawHeight);
    drawAreaRectangle = new RRectangle(drawX, drawY, fullAreaWidth, drawHeight);

    for (int i = 0; i < units.length; i++) {
      Unit unit = units[i];
      int unitDrawY = drawY + rowHeight * i - yShift;

      // Картинка юнита
      if (unitDrawY + Images.cellSize > drawY && unitDrawY < bottomBorder) {
        RImage unitImage = UnitTypeHelper.getImage(unit.typeId);

        int pictureDrawY = unitDrawY;
        int topCut = 0;
        int height = Images.cellSize;
        // A row scrolled above the top is drawn from drawY with its top topCut pixels cut off. A
        // row crossing the bottom is shortened instead.
        if (unitDrawY < drawY) {
          topCut = drawY - unitDrawY;
          height = Images.cellSize - topCut;
          pictureDrawY = drawY;
        } else if (unitDrawY + Images.cellSize > bottomBorder) {
          height = bottomBorder - unitDrawY;
        }

        g.drawImage(unitImage, drawX, pictureDrawY, 0, topCut, Images.cellSize, height);
        if (i == selectedUnitIndex) {
          g.drawImage(Images.mapCursor, drawX, pictureDrawY, 0, topCut, Images.cellSize, height);
        }
      }

      // Статы юнита
      int[] drawStats = getDrawnStatValues(unit);
      for (int j = 0; j < drawStats.length; j++) {
        int statDrawY = j * rowImageHeight + unitDrawY;

        // Stat lines that would cross either edge are skipped whole rather than clipped.
        if (statDrawY < drawY || statDrawY + drawing.rowHeight > bottomBorder) {
          continue;
        }

        RImage statImage = DRAWN_STAT_IMAGES[j];
        // The x returned by drawImage is used as the start of the number.
        int statIconDrawX = g.drawImage(statImage, statsDrawX, statDrawY + (rowImageHeight - statImage.getHeight()) / 2);

        int statValue = drawStats[j];
        g.drawInt(statValue, statIconDrawX, statDrawY + (rowImageHeight - drawing.rowHeight) / 2);
      }
    }
  }

  /**
   * Обрабатывает нажатие на панель.
   *
   * @return Результат нажатия или null, если нажали вне панели.
   */
  public UnitsPanelTouchResult touchHandler(RTouchEvent touch) {
    if (drawAreaRectangle == null || !drawAreaRectangle.contains(touch)) {
      return null;
    }

    // Номер "ряда" (юнита)
    int index = (touch.y - drawAreaRectangle.y + yShift) / rowHeight;
    // A touch right of statsDrawX, the picture column width, counts as a stats tap.
    boolean actionStats = touch.x > statsDrawX;
    return new UnitsPanelTouchResult(index, actionStats);
  }

  public boolean dragHandler(RDragEvent drag) {
    if (drawAreaRectangle == null || !drawAreaRectangle.contains(drag)) {
      return false;
    }

    // A positive yChange lowers yShift and scrolls toward the top. The clamp keeps yShift within
    // 0..totalHeight-drawHeight, which is 0 for five or fewer units because both heights are then
    // equal.
    yShift -= drag.yChange;
    if (yShift < 0) {
      yShift = 0;
    } else if (yShift + drawHeight > totalHeight) {
      yShift = totalHeight - drawHeight;
    }

    return true;
  }

  /**
   * Возвращает ширину панели в пикселях.
   *
   * @return Ширина панели.
   */
  public int getWidth(RGraphics g) {
    return getDrawWidth(g);
  }

  // PRIVATE

  private int getDrawWidth(RGraphics g) {
    int maxStatValueWidth = 0;
    for (Unit unit : units) {
      int[] drawStats = getDrawnStatValues(unit);
      for (int stat : drawStats) {
        maxStatValueWidth = RMath.max(maxStatValueWidth, g.getIntWidth(stat));
      }
    }
    // The widest value is taken over all units, not only visible ones, so the width does not
    // change while scrolling.
    return Images.cellSize + DRAWN_STAT_IMAGES[0].getWidth() + maxStatValueWidth;
  }

  private int[] getDrawnStatValues(Unit unit) {
    return new int[]{unit.attack, unit.defense, unit.hp, unit.mana};
  }

  /**
   * Возвращает - являются ли юниты текущих юнитов такими же юнитами, что и попытки присвоить.
   *
   * @return Юниты одинаковые (true) или нет (false).
   */
  private boolean unitsAreSame(Unit[] units) {
    // Only ids are compared, position by position, so changed stats with the same ids keep the
    // scroll.
    if (this.units.length != units.length) {
      return false;
    }

    for (int i = 0; i < units.length; i++) {
      if (this.units[i].id != units[i].id) {
        return false;
      }
    }
    return true;
  }
}
