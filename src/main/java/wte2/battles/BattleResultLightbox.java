/*
 * Fills a lightbox with the rewards of a finished battle. The header line names who received them
 * and adds the gold amount for solo battles. One row per gained item follows it.
 */
package wte2.battles;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RStrings;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.lightbox.RLightbox;

import wte.common.Colors;
import wte.common.GameState;
import wte.images.Images;

import wte2.battles.clashes.BattleClashConsequences;
import wte2.players.items.PlayerItem;
import wte2.players.items.PlayerItemComponent;

public class BattleResultLightbox {
    private final RLightbox lightbox;
    private final GameState gameState;

    public BattleResultLightbox(RLightbox lightbox, GameState gameState) {
        this.lightbox = lightbox;
        this.gameState = gameState;
    }

    public void show(BattleClashConsequences consequences, int battleType) {

        List<RDrawableComponent> infoComponents = new ArrayList<>();

        RElementsList header = new RElementsList();
        header.addColor(Colors.MAIN);

        // The header names the raid creator only when that name is present and differs from this
        // user's name. Otherwise it addresses the user, which includes mobs-finish results, where
        // the parser never sets the name.
        if (!RStrings.isNullOrEmpty(consequences.raidCreatorName) && !consequences.raidCreatorName.equals(gameState.userName)) {
            header.addString(consequences.raidCreatorName + " получил:");
        } else {
            header.addString("Вы получили:");
        }

        // The gold amount appears only when the battle type is SOLO.
        if (battleType == BattleType.SOLO) {
            header.addSpacePadding();
            header.addInt(consequences.gainedGold);
            header.addSmallPadding();
            header.addRowCenterImage(Images.gold);
        }

        infoComponents.add(new RCustomComponent("", header));

        // Requires gainedItems to be set, which the parser does only for the two finished reply
        // types.
        for (PlayerItem item: consequences.gainedItems) {
            infoComponents.add(new PlayerItemComponent(item, Colors.MAIN));
        }

        lightbox.setInfo(infoComponents);
    }
}
