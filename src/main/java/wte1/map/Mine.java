/*
 * Drawable list entry for a mine that shows, in one row, its coordinates, a space, its income with
 * a plus sign and a gold icon.
 */
package wte1.map;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte1.common.Coordinates;

public class Mine extends RDrawableComponent {
    public Coordinates coor;
    public int income;

    @Override
    public void addElements(RElementsList e, RGraphics g, RDrawingSettings ds) {
        // Elements are laid out in the order added; coor and income must be set before drawing.
        e.addString(coor.toString());
        e.addSpacePadding();
        e.addString("+" + income);
        e.addRowCenterImage(Images.gold);
    }
}
