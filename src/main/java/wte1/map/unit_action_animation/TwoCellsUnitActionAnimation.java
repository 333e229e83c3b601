/*
 * Animates an attack between two cells: the attacker's image lunges halfway toward the defenders'
 * cell and back, then damage and crystal numbers appear. Section 0 moves the attacker out, and
 * section 1 brings it back while showing damage to each side. An optional section 2, present when
 * either side yields crystals, shows the crystal gains. The defender is drawn before the attacker,
 * so the moving attacker stays on top.
 */
package wte1.map.unit_action_animation;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte.images.Images;

import wte1.attack.unit.AttackUnitResult;
import wte1.common.Coordinates;
import wte1.units.UnitTypeHelper;

public class TwoCellsUnitActionAnimation extends UnitActionAnimation {
  private final AttackUnitResult attackUnitResult;

  public TwoCellsUnitActionAnimation(int sectionTimeMs, AttackUnitResult attackUnitResult) {
    super(sectionTimeMs);
    this.attackUnitResult = attackUnitResult;
  }

  @Override
  public Coordinates[] getActionCoors() {
    // Both cells are reported, attacker first.
    return new Coordinates[] { attackUnitResult.attackerCoor, attackUnitResult.defendersCoor };
  }

  @Override
  public void draw(RGraphics g, RDrawingSettings settings, Coordinates topLeftCoor, int x, int y) {
    int sectionIndex = getCurrentSectionIndex();
    double sectionPart = getCurrentSectionPart();

    // attacker
    int attackerX = x + (attackUnitResult.attackerCoor.x - topLeftCoor.x) * Images.cellSize;
    // Cell to pixel conversion: the offset from topLeftCoor times cellSize, plus the origin. For
    // example, cell (5,2) with top-left (3,1) and cellSize 32 gives x+64, y+32.
    int attackerY = y + (attackUnitResult.attackerCoor.y - topLeftCoor.y) * Images.cellSize;

    // defenders
    int defendersX = x + (attackUnitResult.defendersCoor.x - topLeftCoor.x) * Images.cellSize;
    int defendersY = y + (attackUnitResult.defendersCoor.y - topLeftCoor.y) * Images.cellSize;

    // animation
    if (sectionIndex == 0) {
      // t runs from 0 to 0.5, so the attacker stops halfway; for example, with the defenders 64 px
      // to the right and sectionPart 0.5, it moves floor(64*0.25)=16 px.
      double t = sectionPart * 0.5;
      attackerX = attackerX + RMath.floor((double)(defendersX - attackerX) * t);
      attackerY = attackerY + RMath.floor((double)(defendersY - attackerY) * t);
    }
    else if (sectionIndex == 1) {
      // t falls from 0.5 back to 0, mirroring section 0, so the attacker ends at its own cell.
      double t = (1.0 - sectionPart) * 0.5;
      attackerX = attackerX + RMath.floor((double)(defendersX - attackerX) * t);
      attackerY = attackerY + RMath.floor((double)(defendersY - attackerY) * t);
    }

    g.drawImage(UnitTypeHelper.getImage(attackUnitResult.mainDefenderTypeId), defendersX, defendersY);
    g.drawImage(UnitTypeHelper.getImage(attackUnitResult.attackerTypeId), attackerX, attackerY);

    // Zero values are skipped; negative ones still draw, and drawDamageValue shows them with a
    // plus sign.
    if (sectionIndex == 1) {
      if (attackUnitResult.damageToAttacker != 0)
        UnitActionAnimationHelper.drawDamageValue(g, settings, attackUnitResult.damageToAttacker, attackerX, attackerY);

      if (attackUnitResult.damageToDefenders != 0)
        UnitActionAnimationHelper.drawDamageValue(g, settings, attackUnitResult.damageToDefenders, defendersX, defendersY);
    }
    else if (sectionIndex == 2) {
      if (attackUnitResult.crystalsFromAttacker > 0)
        UnitActionAnimationHelper.drawCrystalsValue(g, attackUnitResult.crystalsFromAttacker, attackerX, attackerY, sectionPart);

      if (attackUnitResult.crystalsFromDefenders > 0)
        UnitActionAnimationHelper.drawCrystalsValue(g, attackUnitResult.crystalsFromDefenders, defendersX, defendersY, sectionPart);
    }
  }

  @Override
  protected int getSectionsCount() {
    // Without crystals, the lunge and return take two sections; crystals from either side add a
    // third.
    boolean singleSection = attackUnitResult.crystalsFromAttacker <= 0 && attackUnitResult.crystalsFromDefenders <= 0;

    return singleSection ? 2 : 3;
  }
}
