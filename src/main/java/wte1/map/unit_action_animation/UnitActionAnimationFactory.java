/*
 * Chooses the attack animation shape from an attack result and passes the game state's configured
 * section time to each animation.
 */
package wte1.map.unit_action_animation;

import wte.common.GameState;

import wte1.attack.unit.AttackUnitResult;

public class UnitActionAnimationFactory {
  private final GameState gameState;

  public UnitActionAnimationFactory(GameState gameState) {
    this.gameState = gameState;
  }

  public UnitActionAnimation create(AttackUnitResult attackUnitResult) {
    // The same cell for attacker and defenders means a single-cell animation; any other pair gets
    // the two-cell lunge.
    if (attackUnitResult.attackerCoor.equals(attackUnitResult.defendersCoor)) {
      return new SingleCellUnitActionAnimation(gameState.unitActionAnimationTime, attackUnitResult);
    }

    return new TwoCellsUnitActionAnimation(gameState.unitActionAnimationTime, attackUnitResult);
  }
}
