/*
 * Draws one rating row as place number, score and player name, with the place and score columns
 * right-aligned. The screen passes in the largest place and score on the page. Each row then pads
 * its own text by the width difference, so all rows line up.
 */
package wte2.ratings;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

public class RatingEntryComponent extends RDrawableComponent {

    private final String placeStr;
    private final RatingEntry entry;
    private final boolean isHighlighted;
    private final String maxPlaceStr;
    private final int maxValue;

    /**
     * The place labels are built once here; addElements then measures their widths on every
     * layout.
     */
    public RatingEntryComponent(
            int place,
            RatingEntry entry,
            boolean isHighlighted,
            int maxPlace,
            int maxValue
    ) {
        this.placeStr = buildPlaceStr(place);
        this.entry = entry;
        this.isHighlighted = isHighlighted;
        this.maxPlaceStr = buildPlaceStr(maxPlace);
        this.maxValue = maxValue;
    }

    @Override
    public void addElements(
            RElementsList elements,
            RGraphics graphics,
            RDrawingSettings settings
    ) {

        // Highlighted rows, such as the current user's, take the selected-row color instead of the
        // normal text color.
        elements.addColor(isHighlighted ? Colors.SELECTED_ROW : Colors.TEXT);

        int placeStrWidth = graphics.getStringWidth(placeStr);
        int maxPlaceStrWidth = graphics.getStringWidth(maxPlaceStr);
        // Left padding is the widest place label's width minus this one's. For example, on a page
        // ending at place 10, row "9." is padded by the width of "10." minus the width of "9.".
        int placeStrPadding = maxPlaceStrWidth - placeStrWidth;

        // A zero or negative difference adds no padding.
        if (placeStrPadding > 0) elements.addPadding(placeStrPadding);

        elements.addString(placeStr);

        int valueWidth = graphics.getIntWidth(entry.value);
        int maxValueWidth = graphics.getIntWidth(maxValue);
        // The score column is aligned the same way, padding by the width gap between maxValue and
        // this value so scores end in one column.
        int valuePadding = maxValueWidth - valueWidth;

        if (valuePadding > 0) elements.addPadding(valuePadding);

        elements.addSpacePadding();

        elements.addInt(entry.value);

        elements.addSpacePadding();

        elements.addString(entry.playerName);

    }

    /**
     * Place labels carry a trailing dot; for example, 3 becomes "3.".
     */
    private static String buildPlaceStr(int place) {

        return place + ".";

    }

}
