/*
 * Fixes the results of RStrings' split, join and Russian plural helpers on small inputs.
 */
package regent3000.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RStringsTest {
    @Test
    public void splitUsesLiteralSeparatorAndKeepsEmptyPieces() {
        // The separator "." is taken literally, not as a pattern. The empty pieces between the two
        // dots and after the trailing dot are kept.
        assertArrayEquals(new String[] {"mail", "", "ru", ""}, RStrings.split("mail..ru.", "."));
    }

    @Test
    public void getWithNumberCaseIncludesNumberAndPicksRussianForm() {
        assertEquals("1 вещь", RStrings.getWithNumberCase(1, "вещь", "вещи", "вещей"));
        assertEquals("3 вещи", RStrings.getWithNumberCase(3, "вещь", "вещи", "вещей"));
        assertEquals("5 вещей", RStrings.getWithNumberCase(5, "вещь", "вещи", "вещей"));
        // 11 and 12 take the "many" form even though they end in 1 and 2, as Russian grammar
        // requires.
        assertEquals("11 вещей", RStrings.getWithNumberCase(11, "вещь", "вещи", "вещей"));
        assertEquals("12 вещей", RStrings.getWithNumberCase(12, "вещь", "вещи", "вещей"));
    }

    @Test
    public void joinPutsSeparatorBetweenItems() {
        assertEquals("a;;b", RStrings.join(";", new String[] {"a", "", "b"}));
        // The int overload joins the numbers' decimal text.
        assertEquals("3,4", RStrings.join(",", new int[] {3, 4}));
    }
}
