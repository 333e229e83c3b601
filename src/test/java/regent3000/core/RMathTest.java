/*
 * Pins the results of RMath's bit-mask, rounding and edge-case helpers on fixed inputs. Each test
 * calls static methods only.
 */
package regent3000.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RMathTest {
    @Test
    public void hasRequiresAllBits() {
        // An empty mask is held by any value. 5 is 101, so it holds mask 4 (100), while 1 does not
        // hold all of 3 (011).
        assertTrue(RMath.has(5, 0));
        assertTrue(RMath.has(5, 4));
        assertFalse(RMath.has(1, 3));
    }

    @Test
    public void intersectsNeedsAnyBit() {
        // 38 is 100110 in binary: bit 4 is one of its bits and bit 8 is not.
        assertTrue(RMath.intersects(4, 38));
        assertFalse(RMath.intersects(8, 38));
    }

    @Test
    public void floorRoundsNegativesTowardMinusInfinity() {
        assertEquals(-1, RMath.floor(-0.5));
    }

    @Test
    public void maxOfEmptyArrayIsZero() {
        assertEquals(0, RMath.max(new int[0]));
    }

    @Test
    public void powToZeroIsOne() {
        assertEquals(1, RMath.pow(2, 0));
    }
}
