/*
 * Rating row for units: place, experience, level and a short unit type name as right-aligned
 * fixed-width columns, then the owning player's name. Each row parses its own fields, reports its
 * widths for the three columns and receives the shared widths, which are static so every unit row
 * lines up the same way.
 */
package wte1.ratings;

import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.server_connection.ResponseData;

import wte1.units.UnitTypeHelper;

public class UnitsRatingRow extends RatingRow {
    private int exp;
    private int level;
    private String unitName;
    private String playerName;
    private static int expColumnFixedWidth;
    private static int levelColumnFixedWidth;
    private static int unitNameColumnFixedWidth;

    @Override
    public void addElements(RElementsList elements, RGraphics graphics,
        RDrawingSettings drawingSettings) {
        // Highlighting is decided by the player name.
        RatingRowHelper.addColor(elements, highlightableNames, playerName);

        super.addPlaceElements(elements, graphics, drawingSettings);
        super.addFixedWidthValueElements(elements, graphics, drawingSettings, exp, expColumnFixedWidth);
        super.addFixedWidthValueElements(elements, graphics, drawingSettings, level, levelColumnFixedWidth);
        super.addFixedWidthValueElements(elements, graphics, drawingSettings, unitName, unitNameColumnFixedWidth);
        elements.addString(playerName);
    }

    @Override
    public String getName() {
        return playerName;
    }

    @Override
    public void parse(ResponseData data) {
        exp = data.getInt();
        level = data.getShort();
        // The unit type arrives as an unsigned byte, is looked up through UnitTypeHelper, and its
        // name is cut to at most three characters for the column.
        unitName = RStrings.safeSubstring(UnitTypeHelper.get(data.getUnsignedByte()).name, 0, 3);
        playerName = data.getString();
    }

    @Override
    public int getColumnWidth(int column, RGraphics graphics) {
        if (column == 0) {
            return graphics.getIntWidth(exp);
        } else if (column == 1) {
            return graphics.getIntWidth(level);
        } else if (column == 2) {
            return graphics.getStringWidth(unitName);
        } else {
            return 0;
        }
    }

    @Override
    public void setColumnFixedWidth(int column, int width) {
        // Column indexes 0 to 2 follow the order drawn in addElements; any other index is ignored.
        if (column == 0) {
            expColumnFixedWidth = width;
        } else if (column == 1) {
            levelColumnFixedWidth = width;
        } else if (column == 2) {
            unitNameColumnFixedWidth = width;
        }
    }

    @Override
    public int getFixedWidthColumnsCount() {
        return 3;
    }
}
