/*
 * Base for one row of a ratings table drawn as text columns. Each row stores its place and the
 * names to highlight through set, while column widths live in static fields so every row of a type
 * aligns to the same widths; the place column width is shared by all row types. Subclasses report
 * each row's column widths, take the agreed fixed widths back, and draw numeric columns
 * right-aligned through addFixedWidthValueElements.
 */
package wte1.ratings;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.server_connection.ResponseData;

public abstract class RatingRow extends RDrawableComponent {
    private int place;
    /**
     * Static, so it stays zero until setPlaceColumnFixedWidth is called on any row.
     */
    private static int placeColumnFixedWidth;
    protected String[] highlightableNames;

    public void set(int place, String[] highlightableNames) {
        this.place = place;
        this.highlightableNames = highlightableNames;
    }

    public int getPlaceColumnWidth(RGraphics graphics) {
        return graphics.getStringWidth(getPlaceString());
    }

    public void setPlaceColumnFixedWidth(int width) {
        placeColumnFixedWidth = width;
    }

    protected void addPlaceElements(RElementsList elements,
        RGraphics graphics, RDrawingSettings drawingSettings) {
        addFixedWidthValueElements(elements, graphics, drawingSettings, getPlaceString(), placeColumnFixedWidth);
    }

    protected void addFixedWidthValueElements(RElementsList elements,
        RGraphics graphics, RDrawingSettings drawingSettings, int intValue,
        int columnFixedWidth) {
        addFixedWidthValueElements(elements, graphics, drawingSettings, "" + intValue, columnFixedWidth);
    }

    protected void addFixedWidthValueElements(RElementsList elements,
        RGraphics graphics, RDrawingSettings drawingSettings, String stringValue,
        int columnFixedWidth) {
        // Left padding right-aligns the value: a fixed width of 30 and a value 12 wide give 18
        // padding, then the value and a space.
        elements.addPadding(columnFixedWidth - graphics.getStringWidth(stringValue));
        elements.addString(stringValue);
        elements.addSpacePadding();
    }

    private String getPlaceString() {
        return place + ".";
    }

    public abstract void parse(ResponseData data);

    public abstract int getColumnWidth(int column, RGraphics graphics);

    public abstract void setColumnFixedWidth(int column, int width);

    public abstract int getFixedWidthColumnsCount();
}
