/*
 * Sets a rating row's text color: the selected-row color when its name is among the highlighted
 * names, otherwise the normal text color.
 */
package wte1.ratings;

import regent3000.core.RArrays;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

public class RatingRowHelper {
    public static void addColor(RElementsList elements, String[] names,
        String name) {
        if (RArrays.contains(names, name)) {
            elements.addColor(Colors.SELECTED_ROW);
        } else {
            elements.addColor(Colors.TEXT);
        }
    }
}
