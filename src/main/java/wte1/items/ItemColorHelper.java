/*
 * Maps item color codes 0 to 3 to display colors and display names, kept in matching order.
 */
package wte1.items;

import regent3000.drawing.RColor;

public class ItemColorHelper
{
    private static final RColor[] COLORS = {
            new RColor(150, 150, 200), new RColor(0, 200, 0), new RColor(0, 0, 200),
            new RColor(200, 200, 0)
    };
    private static final String[] COLOR_NAMES = { "Белые", "Зелёные", "Синие", "Желтые" };
    private static final int[] ALL_COLORS = { 0, 1, 2, 3 };

    public static int[] getAll()
    {
        // Returns the shared static array itself, so callers must not change it.
        return ALL_COLORS;
    }

    public static String getColorName(int color)
    {
        // Out-of-range codes get a fixed unknown name here, while getColor falls back to the first
        // color instead.
        return color >= 0 && color < COLOR_NAMES.length ? COLOR_NAMES[color] : "Неизвестный";
    }

    public static RColor getColor(int color)
    {
        return color >= 0 && color < COLORS.length ? COLORS[color] : COLORS[0];
    }
}
