/*
 * Carries the tapped row index and whether the stats column was hit.
 */
package wte1.units;

public class UnitsPanelTouchResult {
  public final int index;
  public final boolean isStats;

  public UnitsPanelTouchResult(int index, boolean isStats) {
    this.index = index;
    this.isStats = isStats;
  }
}
