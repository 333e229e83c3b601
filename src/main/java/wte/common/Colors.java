/*
 * Defines the fixed RColor palette used across the interface as shared constants. Each constant is
 * an RGB triple. The forum theme colours are chosen by index through a lookup that falls back to
 * the first entry instead of failing.
 */
package wte.common;

import regent3000.drawing.RColor;

public class Colors {
	
	public static final RColor ALLIED_UNITS = new RColor(200, 0, 210);
	
	public static final RColor AGGRESSIVE_UNIT_NAME = new RColor(0, 0, 180);
	public static final RColor BACKGROUND = new RColor(0, 0, 0);
	public static final RColor ENEMY_UNITS = new RColor(255, 0, 0);
	public static final RColor FORUM_PARTITION = new RColor(180, 0, 0);
	public static final RColor MAIN = new RColor(225, 35, 35);
	public static final RColor MAP_BACKGROUND = new RColor(150, 150, 150);
	public static final RColor MANA = new RColor(70, 5, 255);
	public static final RColor MENU_TEXT = new RColor(220, 40, 40);
	public static final RColor NEUTRAL_UNITS = new RColor(200, 200, 0);
	public static final RColor POINTER = new RColor(0, 200, 0);
	public static final RColor SELECTED_ROW = new RColor(200, 10, 230);
	public static final RColor SCROLLBAR = new RColor(150, 150, 150);
	public static final RColor TEXT = new RColor(200, 200, 200);
	public static final RColor YOUR_UNITS = new RColor(0, 0, 255);

	private static final RColor[] FORUM_THEME = {
		new RColor(160, 0, 200),
		new RColor(0, 160, 0),
		new RColor(180, 0, 0)
	};

	public static RColor getForumThemeColor(int type) {
		// Any out-of-range type, such as -1 or 5, gets the first theme colour.
		if (type >= 0 && type < FORUM_THEME.length)
			return FORUM_THEME[type];
		else
			return FORUM_THEME[0];
	}
}
