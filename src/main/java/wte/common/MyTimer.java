/*
 * Countdown timer: set stores an absolute deadline in milliseconds, and getCurrent reports the
 * whole seconds left until it.
 */
package wte.common;

import regent3000.core.RMath;
import regent3000.core.RTime;

public class MyTimer {
   private long endTimer;

   public void set(int duration) {
      this.endTimer = RTime.getCurrentMs() + duration * 1000;
   }

   public int getCurrent() {
      long currentSeconds = this.endTimer - RTime.getCurrentMs();
      // Once the deadline has passed, the count stays at zero instead of going negative.
      if (currentSeconds < 0L) {
         currentSeconds = 0L;
      }

      // Integer division truncates, so 1999 ms left reports 1.
      return RMath.floor(currentSeconds / 1000L);
   }
}
