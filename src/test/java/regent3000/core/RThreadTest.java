/*
 * Checks only that sleep with a negative time returns without throwing.
 */
package regent3000.core;

import org.junit.Test;

public class RThreadTest {
    @Test
    public void sleepWithNegativeTimeReturns() {
        RThread.sleep(-5);
    }
}
