/*
 * Defines the header contract as one draw taking an element list and returns the drawn height. The
 * default methods build common lists and delegate to it: either a single name, or a region
 * followed by the player's gold and a gold icon.
 */
package wte2.drawing;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

import wte2.players.PlayerState;

public interface Wte2HeaderExtensions {
    int draw(RGraphics graphics, RDrawingSettings drawingSettings, RElementsList elementsList);

    default int draw(RGraphics graphics, RDrawingSettings drawingSettings, String name) {
        RElementsList elementsList = new RElementsList();
        elementsList.addString(name);
        return this.draw(graphics, drawingSettings, elementsList);
    }

    /**
     * Lays out the region, a space, the gold amount, a small gap, and the gold icon centred on the
     * row, all in one row.
     */
    default int drawWithGold(RGraphics graphics, RDrawingSettings drawingSettings, String region, PlayerState playerState) {
        RElementsList elementsList = new RElementsList();
        elementsList.addString(region);
        elementsList.addSpacePadding();
        elementsList.addInt(playerState.player.gold);
        elementsList.addSmallPadding();
        elementsList.addRowCenterImage(Images.gold);
        return this.draw(graphics, drawingSettings, elementsList);
    }
}
