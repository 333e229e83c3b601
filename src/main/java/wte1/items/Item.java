/*
 * Holds an equipment item and draws it as one row. The row shows the place icon of its type, then
 * the level if the config allows it and the level is positive, then the type name tinted by its
 * color, then each positive stat with its upgrade count and icon. Type, place and color come from
 * the helper lookups, which return defaults for unknown codes, so drawing never gets a missing
 * type.
 */
package wte1.items;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class Item extends RDrawableComponent
{
    /**
     * Indexed in step with the stats and upgrades arrays in addElements: 0 is attack, 1 is
     * defense, 2 is hp.
     */
    private static final RImage[] INC_IMAGES = { Images.attack, Images.defense, Images.hp };

    public int id;
    public int typeId, color;
    public int level, attack, defense, hp;
    public int attackUpgradeLevel = 0, defenseUpgradeLevel = 0, hpUpgradeLevel = 0;
    /**
     * Each item starts with its own default config. setDrawingConfig replaces it with the given
     * object, so several items can share one config.
     */
    private ItemDrawingConfig drawingConfig = new ItemDrawingConfig();

    @Override public void addElements(RElementsList list, RGraphics g, RDrawingSettings settings)
    {
        ItemType type = ItemTypeHelper.get(typeId);
        list.addRowCenterImage(ItemPlaceHelper.getImage(type.place));
        list.addSmallPadding();

        if (drawingConfig.showLevel && level > 0)
        {
            list.addInt(level);
            list.addRowCenterImage(Images.level);
            list.addSpacePadding();
        }
        list.addColor(ItemColorHelper.getColor(color));
        list.addString(type.name);

        if (drawingConfig.showStats)
        {
            list.addColor(drawingConfig.statsColor);

            int[] stats = { attack, defense, hp };
            int[] upgrades = { attackUpgradeLevel, defenseUpgradeLevel, hpUpgradeLevel };
            // Zero stats are skipped entirely. For example, attack 12 with upgrade 2, defense 0
            // and hp 30 draw as 12(+2) with the attack icon, then 30 with the hp icon.
            for (int i = 0; i < 3; i ++)
                if (stats[i] > 0)
                {
                    list.addSpacePadding();
                    list.addInt(stats[i]);
                    if (upgrades[i] > 0)
                        list.addString("(+" + upgrades[i] + ")");
                    list.addRowCenterImage(INC_IMAGES[i]);
                }
        }
    }

    public void setDrawingConfig(ItemDrawingConfig drawingConfig)
    {
        this.drawingConfig = drawingConfig;
    }
}
