/*
 * Lists premium extension offers, each a duration in days and a price in coins of the East,
 * followed by a label row and the remaining premium time. set with type 1 receives the price,
 * duration and bonus arrays plus the remaining seconds in one RList, and builds the rows from
 * them. Selecting an offer asks for confirmation, checks the local coin balance and sends a "prpr"
 * request. The reply updates the stored balance and the remaining-time row. Selecting any row past
 * the offers opens another screen with the bonus texts.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;

import wte.common.PeriodFormatter;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;

public class PremiumScreen extends OldScrollableScreen {
    private RLabeledStringComponent premiumTimeComponent;
    /**
     * Prices indexed in step with premiumDurations; setElements and select read both arrays with
     * the same index, so this one must be at least as long.
     */
    private short[] premiumValues;
    private short[] premiumDurations;
    private String[] premiumBonuses;
    /**
     * Offer index kept for the confirmation callback, which runs later than select.
     */
    private int savedPointer;

    public PremiumScreen(ScreenContext context) {
        super(context);
    }

    @Override
    public void set(short setType, Object object) {
        RList list = (RList) object;

        if (setType == 1) {
            premiumValues = (short[]) list.get(0);
            premiumDurations = (short[]) list.get(1);
            premiumBonuses = (String[]) list.get(2);

            int premiumTime = list.getInt(3);
            // The component is kept in a field so a later purchase reply can change its value
            // without rebuilding the rows.
            premiumTimeComponent = new RLabeledStringComponent(
                    "Осталось премиума", getPremiumTimeValue(premiumTime));

            setElements();
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings settings) {
        return header.draw(g, settings, "Лавка Востока", true);
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestName) {
        if (requestName.equals("prpr")) {
            // The balance short is read before the int seconds, matching the order of the reply;
            // the time row is updated in place on the instance that setElements added to the list.
            gameState.coinsOfEast = responseData.getShort();
            premiumTimeComponent.value = getPremiumTimeValue(responseData.getInt());
            lightbox.setInfo("Успешно сделано");
        }
    }

    @Override
    protected void select(int listSelectedIndex, String row) {
        // Indexes below the offer count are offers; the bonus label row and the remaining-time row
        // come after them.
        if (listSelectedIndex < premiumDurations.length) {
            savedPointer = listSelectedIndex;

            lightbox.setConfirmation("Продлить премиум на " + premiumDurations[listSelectedIndex] + " дней?",
                    () -> {
                        // The price is checked against the locally stored balance. For example,
                        // with 5 coins and a price of 10, only a message is shown and no request
                        // is sent.
                        if (gameState.coinsOfEast < premiumValues[savedPointer]) {
                            lightbox.setInfo("Недостаточно монет Востока");
                        } else {
                            RequestParams params = new RequestParams("prpr");
                            params.add("d", premiumDurations[savedPointer]);
                            serverConnection.sendRequest(params);
                        }
                    });
        } else {
            RList params = new RList(2);
            params.add("Преимущества премиума");
            params.add(premiumBonuses);

            screensHandler.set((short) 7, (short) 1, params, true);
        }
    }

    private void setElements() {
        RList components = new RList();
        // One row per duration, in the same order as the arrays, so a row's index is also its
        // offer index in select.
        for (int i = 0; i < premiumDurations.length; i++) {
            RElementsList elementsList = new RElementsList();

            elementsList.addString("Продлить на");
            elementsList.addSpacePadding();
            elementsList.addInt(premiumDurations[i]);
            elementsList.addSpacePadding();
            elementsList.addString("дней");
            elementsList.addSpacePadding();
            elementsList.addString("за");
            elementsList.addSpacePadding();
            elementsList.addInt(premiumValues[i]);
            elementsList.addRowCenterImage(Images.coinOfEast);

            components.add(new RCustomComponent("", elementsList));
        }

        components.add(new RStringComponent("Преимущества премиума"));
        components.add(premiumTimeComponent);

        setComponents(components);
    }

    private String getPremiumTimeValue(int totalSeconds) {
        // Zero seconds shows the word for none instead of a formatted period.
        return totalSeconds == 0 ? "Нет" : PeriodFormatter.format(totalSeconds, true, false);
    }
}
