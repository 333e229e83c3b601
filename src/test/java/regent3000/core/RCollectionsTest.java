/*
 * Checks that RCollections.mapToMap keys each element by the given function and keeps the later
 * element when two keys match: "ab" and "cd" both map to 2, so "cd" wins, and "e" adds key 1.
 */
package regent3000.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class RCollectionsTest {
    @Test
    public void mapToMapKeepsTheLastElementOfARepeatedKey() {
        Map<Integer, String> map = RCollections.mapToMap(Arrays.asList("ab", "cd", "e"), String::length);

        assertEquals("cd", map.get(2));
        assertEquals(2, map.size());
    }
}
