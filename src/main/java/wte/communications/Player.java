/*
 * Draws one player row with a name column of fixed width, so the online icons and times line up
 * across rows. The caller sets that width with setNameColumnWidth, for example from
 * PlayerHelper.getNamesMaxWidth, before the row is drawn.
 */
package wte.communications;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

public class Player extends RDrawableComponent {
    public boolean isOnline;
    public String name;
    public String timeStr;
    public RColor userColor;
    /**
     * Starts at 0; if it is never set, the padding is spacePadding minus the name width.
     */
    private int nameColumnWidth;

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addColor(userColor);
        list.addString(name);
        // For example, a column of 80, a name of 50 and spacePadding 4 give padding 34, so the
        // icon starts at 84 in every row.
        list.addPadding(nameColumnWidth - graphics.getStringWidth(name) + settings.spacePadding);
        list.addRowCenterImageOrPadding(Images.online, isOnline);
        list.addSpacePadding();
        list.addColor(Colors.TEXT);
        list.addString(timeStr);
    }

    public void setNameColumnWidth(int nameColumnWidth) {
        this.nameColumnWidth = nameColumnWidth;
    }
}
