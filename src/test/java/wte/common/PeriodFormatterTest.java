/*
 * Formats one day plus five seconds twice. With the third argument true, the zero hours and
 * minutes are dropped.
 */
package wte.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PeriodFormatterTest {
    @Test
    public void hideZeroValuesLeavesOutZeroParts() {
        int seconds = Consts.SECONDS_IN_DAY + 5;

        assertEquals("1 д. 0 ч. 0 мин. 5 сек.", PeriodFormatter.format(seconds, true, false));
        assertEquals("1 д. 5 сек.", PeriodFormatter.format(seconds, true, true));
    }
}
