/*
 * Checks that parseIntOrDefault returns the given default both for null and for text that is not a
 * whole number.
 */
package regent3000.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RNumbersTest {
    @Test
    public void parseIntOrDefaultFallsBackOnNullAndGarbage() {
        assertEquals(7, RNumbers.parseIntOrDefault(null, 7));
        assertEquals(7, RNumbers.parseIntOrDefault("12a", 7));
    }
}
