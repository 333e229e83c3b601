/*
 * Base for timed attack animations split into equal sections. start records the clock, and
 * subclasses ask for the current section index and the fraction elapsed within it to choose what
 * to draw. The total length is the subclass's section count times the section duration.
 */
package wte1.map.unit_action_animation;

import regent3000.core.RTime;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

import wte1.common.Coordinates;

public abstract class UnitActionAnimation {
  private final int sectionDurationMs;

  private long startTimeMs = 0;

  public UnitActionAnimation(int sectionTimeMs) {
    this.sectionDurationMs = sectionTimeMs;
  }

  public void start() {
    startTimeMs = RTime.getCurrentMs();
  }

  /**
   * Before start is called, startTimeMs is 0 and the animation reports that it is not running.
   */
  public boolean isInProgress() {
    if (startTimeMs == 0) {
      return false;
    }

    long durationMs = getSectionsCount() * sectionDurationMs;
    return RTime.getCurrentMs() < startTimeMs + durationMs;
  }

  protected abstract int getSectionsCount();

  /**
   * For example, 1250 ms after start with 500 ms sections gives index 2 and a part of 0.5. The
   * index keeps growing past getSectionsCount, so draw code must tolerate indexes with no matching
   * branch.
   */
  protected int getCurrentSectionIndex() {
    return (int)((RTime.getCurrentMs() - startTimeMs) / sectionDurationMs);
  }

  protected double getCurrentSectionPart() {
    return (((RTime.getCurrentMs() - startTimeMs) % sectionDurationMs * 1.0) / sectionDurationMs);
  }

  public abstract void draw(RGraphics g, RDrawingSettings settings, Coordinates topLeftCoor, int x, int y);

  public abstract Coordinates[] getActionCoors();
}
