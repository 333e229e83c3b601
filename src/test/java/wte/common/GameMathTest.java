/*
 * Pins Coder's hex text encoding and its round trip, and the lowercase base-36 form of GameMath's
 * hash text and random symbol.
 */
package wte.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMathTest {
    @Test
    public void coderWritesTwoLowercaseHexDigitsPerCharAndReadsThemBack() {
        // Tab (9) needs the zero padding; Ё and Я are shifted down by 896 into 0x81 and 0xaf.
        assertEquals("09815aaf", Coder.encode("\tЁZЯ"));
        assertEquals("ЁZЯ", Coder.decode(Coder.encode("ЁZЯ")));
    }

    @Test
    public void loginHashAndDeviceIdUseLowercaseBase36() {
        int hash = Coder.getHash(new String[]{"Player", "secret", "a1b2c3d4e5"});
        String hashText = GameMath.toHex36(hash);

        assertEquals(hash, Integer.parseInt(hashText, 36));
        // One to four lowercase base-36 digits bound the hash to 0 through 36⁴ − 1 = 1679615 and
        // rule out a minus sign.
        assertTrue(hashText, hashText.matches("[0-9a-z]{1,4}"));
        // 1295 is 36² − 1, the largest two-digit base-36 value, so it prints as "zz".
        assertEquals("zz", GameMath.toHex36(1295));
        assertTrue(GameMath.getRandomHex36Symbol().matches("[0-9a-z]"));
    }
}
