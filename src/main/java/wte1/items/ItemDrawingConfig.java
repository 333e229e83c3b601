/*
 * Holds the display switches for drawing an Item. By default both level and stats are shown, and
 * stats use the common text color.
 */
package wte1.items;

import regent3000.drawing.RColor;

import wte.common.Colors;

public class ItemDrawingConfig
{
    public RColor statsColor = Colors.TEXT;
    public boolean showLevel = true, showStats = true;
}
