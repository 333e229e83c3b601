/*
 * Turns a color string into an RColor. It accepts a six-digit hex triplet with or without a
 * leading '#', or a space-separated string whose second to fourth tokens are red, green and blue
 * integers.
 */
package wte.common;

import regent3000.core.RNumbers;
import regent3000.core.RStrings;
import regent3000.drawing.RColor;

public class MyColorParser {
   public static RColor parse(String clr) {
      // Null or empty input yields black, so charAt(0) below never sees an empty string.
      if (clr == null || clr.equals("")) {
         return new RColor(0, 0, 0);
      } else if (clr.charAt(0) == '#') {
         return new RColor(GameMath.fromHex(clr.substring(1, 3)), GameMath.fromHex(clr.substring(3, 5)), GameMath.fromHex(clr.substring(5, 7)));
      } else if (clr.length() == 6) {
         return new RColor(GameMath.fromHex(clr.substring(0, 2)), GameMath.fromHex(clr.substring(2, 4)), GameMath.fromHex(clr.substring(4, 6)));
      } else {
         String[] parts = RStrings.split(clr, " ");
         // The first token is skipped, and a string with fewer than four tokens, such as "rgb 1
         // 2", falls back to black.
         return parts.length >= 4 ? new RColor(RNumbers.parseInt(parts[1]), RNumbers.parseInt(parts[2]), RNumbers.parseInt(parts[3])) : new RColor(0, 0, 0);
      }
   }
}
