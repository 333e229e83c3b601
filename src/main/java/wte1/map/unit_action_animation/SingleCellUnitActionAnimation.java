/*
 * Animates an attack whose attacker and defenders share one cell, drawing only the main defender's
 * image at that cell. The first section shows the damage number. A second section, present only
 * when either side yields crystals, shows the defenders' crystal gain rising as the section
 * progresses. Timing and the section index come from UnitActionAnimation.
 */
package wte1.map.unit_action_animation;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.images.Images;

import wte1.attack.unit.AttackUnitResult;
import wte1.common.Coordinates;
import wte1.units.UnitTypeHelper;

public class SingleCellUnitActionAnimation extends UnitActionAnimation {
  private final AttackUnitResult attackUnitResult;

  public SingleCellUnitActionAnimation(int sectionTimeMs, AttackUnitResult attackUnitResult) {
    super(sectionTimeMs);
    this.attackUnitResult = attackUnitResult;
  }

  /**
   * Only the attacker's cell is reported, since the factory picks this class only when it equals
   * the defenders' cell.
   */
  @Override
  public Coordinates[] getActionCoors() {
    return new Coordinates[] { attackUnitResult.attackerCoor };
  }

  @Override
  public void draw(RGraphics g, RDrawingSettings settings, Coordinates topLeftCoor, int x, int y) {
    int sectionIndex = getCurrentSectionIndex();
    double sectionPart = getCurrentSectionPart();

    // defenders
    int defendersX = x + (attackUnitResult.defendersCoor.x - topLeftCoor.x) * Images.cellSize;
    // Pixel position is the cell's offset from topLeftCoor times cellSize, plus the origin.
    int defendersY = y + (attackUnitResult.defendersCoor.y - topLeftCoor.y) * Images.cellSize;
    g.drawImage(UnitTypeHelper.getImage(attackUnitResult.mainDefenderTypeId), defendersX, defendersY);

    if (sectionIndex == 0) {
      UnitActionAnimationHelper.drawDamageValue(g, settings, attackUnitResult.damageToDefenders, defendersX, defendersY);
    }
    else if (sectionIndex == 1) {
      if (attackUnitResult.crystalsFromDefenders > 0)
        UnitActionAnimationHelper.drawCrystalsValue(g, attackUnitResult.crystalsFromDefenders, defendersX, defendersY, sectionPart);
    }
  }

  @Override
  protected int getSectionsCount() {
    // Crystals from either side add a second section; for example, crystalsFromDefenders 3 gives 2
    // sections, so with sectionTimeMs 500 the animation lasts 1000 ms.
    boolean singleSection = attackUnitResult.crystalsFromAttacker <= 0 && attackUnitResult.crystalsFromDefenders <= 0;

    return singleSection ? 1 : 2;
  }
}
