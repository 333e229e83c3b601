/*
 * Builds a unit's header line. It shows the unit's name, its owner when that is someone other than
 * the viewing user, and its level with the level icon. Unless game setting 32 is on, it then adds
 * buff and debuff markers and one icon per ability in the unit's ability mask. That mask comes
 * from UnitsHelper, and the icons from UnitAbilityHelper in that helper's order.
 */
package wte1.units.components;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.GameState;
import wte.images.Images;

import wte1.units.Unit;
import wte1.units.UnitAbilityHelper;
import wte1.units.UnitsHelper;

public class UnitBaseInfoComponent extends RDrawableComponent {
    private final GameState gameState;
    private final Unit unit;
    /**
     * Must not be null, because addElements calls equals on it.
     */
    private final String owner;

    public UnitBaseInfoComponent(GameState gameState, Unit unit, String owner) {
        this.gameState = gameState;
        this.unit = unit;
        this.owner = owner;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addString(UnitsHelper.getName(unit));

        elements.addSpacePadding();

        // The owner is hidden when empty, when it is "Neutral", or when it equals the current
        // user's name, so only other players' names appear.
        if (!owner.equals("") && !owner.equals("Neutral") && !owner.equals(gameState.userName)) {
            elements.addString(owner);
            elements.addSpacePadding();
        }

        elements.addInt(unit.lvl);
        elements.addRowCenterImage(Images.level);

        // When this setting is on, the line stops after the level and leaves out the buff, debuff
        // and ability icons.
        if (gameState.hasSetting(32)) {
            return;
        }

        // A marker is drawn only for a buff that exists and is active, so one with no charges or
        // zero power shows nothing.
        if (unit.buff != null && unit.buff.isActive()) {
            elements.addSpacePadding();
            elements.addRowCenterImage(Images.buff);
        }

        if (unit.debuff != null && unit.debuff.isActive()) {
            elements.addSpacePadding();
            elements.addRowCenterImage(Images.debuff);
        }

        RList abilitiesImages = getAbilitiesImages();
        // The dash and the icons are added only when at least one ability bit is set.
        if (!abilitiesImages.isEmpty()) {
            elements.addSpacePadding();
            elements.addString("-");
            elements.addSpacePadding();
            for (int i = 0; i < abilitiesImages.size(); i++) {
                elements.addRowCenterImage((RImage) abilitiesImages.get(i));
                // Padding follows every icon, including the last one.
                elements.addSmallPadding();
            }
        }
    }

    private RList getAbilitiesImages() {
        // A mask of zero returns the empty list at once, with no scan of the ability list.
        int fullAbilities = UnitsHelper.getFullAbilities(unit);
        RList images = new RList();
        if (fullAbilities == 0) {
            return images;
        }

        int[] abilities = UnitAbilityHelper.getAll();
        for (int i = 0; i < abilities.length; i++) {
            int ability = abilities[i];
            // Each ability whose bit is present adds one image; the image order follows
            // UnitAbilityHelper.getAll, not the bit order.
            if (RMath.has(fullAbilities, ability)) {
                images.add(UnitAbilityHelper.getImage(ability));
            }
        }

        return images;
    }
}
