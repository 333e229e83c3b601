/*
 * Wallet entry, filled by WalletParser, that draws as one row: its number, a space, then its type.
 */
package wte1.payment;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class Wallet extends RDrawableComponent {
    public String number;
    public String type;
    public boolean autoPayment;

    @Override
    public void addElements(RElementsList elements, RGraphics graphics,
        RDrawingSettings drawingSettings) {
        elements.addString(number);
        elements.addSpacePadding();
        elements.addString(type);
    }
}
