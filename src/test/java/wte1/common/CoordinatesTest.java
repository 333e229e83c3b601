/*
 * Checks that Coordinates works as a HashMap key by value, and that its distance counts a diagonal
 * move as one step.
 */
package wte1.common;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class CoordinatesTest {
    @Test
    public void equalCellsFindTheSameHashMapEntry() {
        HashMap<Coordinates, String> map = new HashMap<>();
        map.put(new Coordinates(12, 7), "castle");

        assertEquals("castle", map.get(new Coordinates(12, 7)));
        // The swapped pair (7, 12) must not match, so equality depends on axis order.
        assertEquals(null, map.get(new Coordinates(7, 12)));
    }

    @Test
    public void distanceIsTheLargerAxisDifference() {
        // Diagonal steps count as one, so (3,-4) is 4 steps from (0,0) either way.
        assertEquals(4, new Coordinates(0, 0).getDistance(new Coordinates(3, -4)));
        assertEquals(4, new Coordinates(3, -4).getDistance(new Coordinates(0, 0)));
    }
}
