/*
 * Draws one dialog row: a notification icon when isNew is set, then the user name, a dash and the
 * time, separated by spaces. When the row is not new it gets padding instead of the icon, so names
 * line up across rows.
 */
package wte.communications;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class Dialog extends RDrawableComponent {
    public String userName;
    public String timeStr;
    public boolean isNew;

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addRowCenterImageOrPadding(Images.messagesNotification, isNew);
        list.addSpacePadding();
        list.addString(userName);
        list.addSpacePadding();
        list.addString("-");
        list.addSpacePadding();
        list.addString(timeStr);
    }
}
