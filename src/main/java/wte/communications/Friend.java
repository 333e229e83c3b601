/*
 * Draws one friend row: an online icon, at most one status icon, an hp icon when status bit 16 is
 * set, then the name in the user's colour and the time. Each icon slot without an icon gets
 * padding instead, keeping the rows aligned.
 */
package wte.communications;

import regent3000.core.RMath;
import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

public class Friend extends RDrawableComponent {
    public boolean isOnline;
    public String name;
    public byte status;
    /**
     * Filled by the parser only when status bit 8 is set, and not drawn by this row.
     */
    public int viceLimits;
    public String timeStr;
    public RColor userColor;

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addRowCenterImageOrPadding(Images.online, isOnline);
        list.addSmallPadding();
        RImage notice = null;
        // The status bits are checked in the order 1, 8, 4 and the first match wins: status 9
        // shows notice, and status 12 shows defense.
        if (RMath.has(status, 1)) {
            notice = Images.notice;
        } else if (RMath.has(status, 8)) {
            notice = Images.defense;
        } else if (RMath.has(status, 4)) {
            notice = Images.confirm;
        }
        if (notice != null) {
            list.addRowCenterImage(notice);
        } else {
            // With no status icon, padding the width of the notice image holds the slot.
            list.addPadding(Images.notice.getWidth());
        }
        list.addSmallPadding();
        list.addRowCenterImageOrPadding(Images.hp, RMath.has(status, 16));
        list.addSmallPadding();
        list.addColor(userColor);
        list.addString(name);
        list.addSpacePadding();
        list.addColor(Colors.TEXT);
        list.addString(timeStr);
    }
}
