/*
 * Payment record that draws itself as one list row: a status icon, the ruble amount, the coin
 * count with a coin icon, the target name and the formatted date and time. Its fields are public
 * and filled from outside, as PaymentParser does.
 */
package wte1.payment;

import regent3000.core.RDateTime;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.RDateTimeFormatter;
import wte.images.Images;

public class Payment extends RDrawableComponent {
    public int id;
    /**номер статуса платежа (принят, отклонён, и тд)*/
    public int status;
    public String sumString;
    public String walletName;
    public String date;
    public int rubles;
    public int coins;
    public RDateTime dateTime;
    public String targetName;
    public String creatorName = "";
    public String adminName = "";

    @Override
    public void addElements(RElementsList elements,
        RGraphics graphics, RDrawingSettings drawingSettings) {
        // Only accepted and declined payments get an icon; any other status, such as CREATED (0),
        // gets blank padding as wide as the confirm icon, so the amount still lines up with rows
        // that have an icon.
        if (status == PaymentStatus.ACCEPTED) {
            elements.addRowCenterImage(Images.confirm);
        } else if (status == PaymentStatus.DECLINED) {
            elements.addRowCenterImage(Images.cancel);
        } else {
            elements.addPadding(Images.confirm.getWidth());
        }

        elements.addSmallPadding();
        // Rubles are shown as plain digits plus the suffix, so 150 becomes "150руб.".
        elements.addString(rubles + "руб.");
        elements.addSpacePadding();
        elements.addInt(coins);
        elements.addRowCenterImage(Images.coinOfEast);
        elements.addSpacePadding();
        elements.addString(targetName);
        elements.addSpacePadding();
        elements.addString(RDateTimeFormatter.format(dateTime, false, false));
    }
}
