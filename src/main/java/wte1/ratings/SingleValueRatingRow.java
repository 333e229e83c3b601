/*
 * Rating row with one numeric value: place, the value right-aligned in the single fixed-width
 * column, then the name. The value column width is static, so all rows of this type share it.
 */
package wte1.ratings;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.server_connection.ResponseData;

public class SingleValueRatingRow extends RatingRow {
    private int value;
    private String name;
    private static int valueColumnFixedWidth;

    @Override
    public void addElements(RElementsList elements, RGraphics graphics,
        RDrawingSettings drawingSettings) {
        RatingRowHelper.addColor(elements, highlightableNames, name);
        super.addPlaceElements(elements, graphics, drawingSettings);
        super.addFixedWidthValueElements(elements, graphics, drawingSettings, value, valueColumnFixedWidth);
        elements.addString(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void parse(ResponseData data) {
        // Reads an int value and then the name string; this order must match the response layout.
        value = data.getInt();
        name = data.getString();
    }

    @Override
    public int getColumnWidth(int column, RGraphics graphics) {
        // Only column 0, the value, has a measured width; any other column reports zero.
        return column == 0 ? graphics.getIntWidth(value) : 0;
    }

    @Override
    public void setColumnFixedWidth(int column, int width) {
        if (column == 0) {
            valueColumnFixedWidth = width;
        }
    }

    @Override
    public int getFixedWidthColumnsCount() {
        return 1;
    }
}
