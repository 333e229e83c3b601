/*
 * Draws a stack of text rows describing one map cell: its coordinates, any map object on it, and
 * the unit standing there with level, owner, status and ability icons and stats. The caller's y
 * marks where the last row ends, so the method first subtracts one row height per row it will
 * draw, then adds one back after each row. Every text or icon strip is painted over a button
 * background sized to its measured width. Setting 32 switches to a compact layout that drops
 * names, and drops the coordinate row when the cell holds something.
 */
package wte1.map;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;

import wte.common.Colors;
import wte.common.Consts;
import wte.common.GameState;
import wte.images.Images;

import wte1.common.Coordinates;
import wte1.units.Unit;
import wte1.units.UnitAbilityHelper;
import wte1.units.UnitsHelper;
import wte1.units.UnitsOnCoor;

public class MapCoorInfoDrawer {
    /**
     * Icons drawn before each value in the stats row, in attack, defense, hp order.
     */
    private static final RImage[] UNIT_STATS_IMAGES = new RImage[] {
      Images.attack,
      Images.defense,
      Images.hp
    };

    /**
     * Only the unit rows read groupUnitToShow, and only when its coor equals leftDownCoor.
     */
    public static void draw(RGraphics g, RDrawingSettings ds, Coordinates leftDownCoor, int y, GameState gs, Unit groupUnitToShow) {
        boolean needShort = gs.hasSetting(32);
        boolean isUnitOnCoor = gs.unitsOnMap.contains(gs.roomId, leftDownCoor);
        boolean isMapObjectOnCoor = gs.objectsOnMap.contains(gs.roomId, leftDownCoor);
        int x = ds.smallPadding;
        // offset counts the rows to draw: the coordinate row, one row for an object and two for a
        // unit (name line plus stats line); full mode with both a unit and an object gives 1 + 1 +
        // 2 = 4.
        int offset;
        if (!needShort || (!isUnitOnCoor && !isMapObjectOnCoor))
            offset = 1;
        else
            offset = 0;
        if (isUnitOnCoor)
            offset += 2;
        if (isMapObjectOnCoor)
            offset += 1;
        y -= ds.rowHeight * offset;
        g.setColor(Colors.MAIN);
        // Same condition as the offset calculation, so the rows drawn match the space reserved
        // above.
        if (!needShort || (!isUnitOnCoor && !isMapObjectOnCoor)) {
            String coorTitle = "X:" + leftDownCoor.x + " Y:" + leftDownCoor.y;
            int w = g.getStringWidth(coorTitle);
            g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
            g.drawString(coorTitle, x, y);
            y += ds.rowHeight;
        }
        if (isMapObjectOnCoor) {
            MapObject mapObject = gs.objectsOnMap.get(gs.roomId, leftDownCoor);
            String mapObjectStr;
            // In short mode the text starts empty and only income or owner is appended, each after
            // a leading space.
            if (!needShort)
                mapObjectStr = mapObject.getName();
            else
                mapObjectStr = "";
            // Mines show their income without a plus sign and never an owner; other objects show
            // an owner only if it is neither neutral nor the current user, and income only when
            // positive.
            if (mapObject.type == MapObjectType.MINE)
                mapObjectStr = mapObjectStr + " " + mapObject.goldIncome;
            else {
                String owner = mapObject.owner;
                if (!owner.equals("Neutral") && !owner.equals(gs.userName)) {
                    if (!needShort)
                        mapObjectStr = mapObjectStr + " " + owner + " " + mapObject.clan;
                    else
                        mapObjectStr = mapObjectStr + " " + owner;
                }
                if (mapObject.goldIncome > 0)
                    mapObjectStr = mapObjectStr + " +" + mapObject.goldIncome;
            }
            int w = g.getStringWidth(mapObjectStr);
            // The background is widened for the gold icon, which is drawn after the text under the
            // same condition.
            if (mapObject.goldIncome > 0 || mapObject.type == MapObjectType.MINE)
                w += Images.gold.getWidth();
            g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
            // drawString returns the x just past the text, so the gold and level icons chain on
            // from there.
            int x1 = g.drawString(mapObjectStr, x, y);
            if (mapObject.goldIncome > 0 || mapObject.type == MapObjectType.MINE)
                x1 = g.drawImageRowCenter(Images.gold, x1, y);
            // The level block is appended to the right of the object row with its own background
            // and a leading gap.
            if (mapObject.level > 0) {
                w = ds.spacePadding + g.getIntWidth(mapObject.level) + Images.level.getWidth();
                g.fillAreaWithImage(Images.buttonBackground, x1, y, w, ds.textHeight);
                x1 += ds.spacePadding;
                x1 = g.drawInt(mapObject.level, x1, y);
                x1 = g.drawImageRowCenter(Images.level, x1, y);
            }
            y += ds.rowHeight;
        }
        if (isUnitOnCoor) {
            UnitsOnCoor unitsOnCoor = gs.unitsOnMap.get(gs.roomId, leftDownCoor);
            int playerId = unitsOnCoor.getOwnerId();
            Unit unitToShow;
            // The group unit is shown only for the cell it stands on; any other cell shows its
            // first unit.
            if (groupUnitToShow != null && leftDownCoor.equals(groupUnitToShow.coor))
                unitToShow = groupUnitToShow;
            else
                unitToShow = unitsOnCoor.get(0);
            String unitName;
            if (!needShort)
                unitName = UnitsHelper.getName(unitToShow);
            else
                unitName = "";
            String botName = "";
            // Owner text is added only for other players' units, taken from playersOnMap by the
            // cell's owner id.
            if (playerId != Consts.NEUTRAL_ID && playerId != gs.userId) {
                MapPlayer mapPlayer = gs.playersOnMap.get(playerId);
                if (!needShort) {
                    // An empty clan name leaves the clan part out in full mode.
                    if (!mapPlayer.clanName.equals(""))
                        botName = " " + mapPlayer.name + " " + mapPlayer.clanName;
                    else
                        botName = " " + mapPlayer.name;
                } else
                    botName = " " + mapPlayer.name;
            }
            // The width sums the level digits, level icon, gap, name and owner text; the level is
            // measured inside the string but drawn separately with drawInt before the name.
            int w = g.getStringWidth(unitName + botName + unitToShow.lvl) + Images.level.getWidth() + ds.spacePadding;
            g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
            x = g.drawInt(unitToShow.lvl, x, y);
            x = g.drawImageRowCenter(Images.level, x, y);
            x += ds.spacePadding;
            int abils = UnitsHelper.getFullAbilities(unitToShow);
            x = g.drawString(unitName, x, y);
            x = g.drawString(botName, x, y);
            x += ds.smallPadding;
            // Buff and debuff icons appear only in full mode and only while the effect reports
            // itself active.
            if (!gs.hasSetting(32)) {
                RList imagesToDraw = new RList();
                if (unitToShow.buff != null && unitToShow.buff.isActive())
                    imagesToDraw.add(Images.buff);
                if (unitToShow.debuff != null && unitToShow.debuff.isActive())
                    imagesToDraw.add(Images.debuff);
                if (!imagesToDraw.isEmpty()) {
                    w = 0;
                    for (int i = 0; i < imagesToDraw.size(); i++)
                        w += ((RImage)imagesToDraw.get(i)).getWidth() + ds.smallPadding;
                    g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
                    for (int i = 0; i < imagesToDraw.size(); i++)
                        x = g.drawImageRowCenter((RImage)imagesToDraw.get(i), x, y) + ds.smallPadding;
                }
            }
            // Ability icons show in full mode, or in short mode only for neutral units.
            if (abils != 0 && (!gs.hasSetting(32) || playerId == Consts.NEUTRAL_ID)) {
                RList imagesToDraw = new RList();
                int[] allAbilities = UnitAbilityHelper.getAll();
                // abils is treated as a bit set: each ability from getAll whose flag is set adds
                // its icon, in getAll order.
                for (int i = 0; i < allAbilities.length; i++)
                    if (RMath.has(abils, allAbilities[i]))
                        imagesToDraw.add(UnitAbilityHelper.getImage(allAbilities[i]));
                if (!imagesToDraw.isEmpty()) {
                    w = 0;
                    for (int i = 0; i < imagesToDraw.size(); i++)
                        w += ((RImage)imagesToDraw.get(i)).getWidth() + ds.smallPadding;
                    // An extra gap separates the abilities from the name and status icons in full
                    // mode.
                    if (!gs.hasSetting(32))
                        x += ds.smallPadding;
                    g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
                    for (int i = 0; i < imagesToDraw.size(); i++)
                        x = g.drawImageRowCenter((RImage)imagesToDraw.get(i), x, y) + ds.smallPadding;
                }
            }
            // Stats start a fresh row back at the left padding.
            x = ds.smallPadding;
            y += ds.rowHeight;
            // Entries must stay in the same order as UNIT_STATS_IMAGES, because they are paired by
            // index.
            String[] rows = new String[] {
              unitToShow.attack + "",
              unitToShow.defense + "",
              unitToShow.hp + "/" + unitToShow.maxHp
            };
            // Each stat is drawn as icon then value with spacePadding after it; hp reads current
            // over max, such as 35/50.
            for (int i = 0; i < UNIT_STATS_IMAGES.length; i++) {
                w = g.getStringWidth(rows[i]) + UNIT_STATS_IMAGES[i].getWidth();
                g.fillAreaWithImage(Images.buttonBackground, x, y, w, ds.textHeight);
                x = g.drawImageRowCenter(UNIT_STATS_IMAGES[i], x, y);
                x = g.drawString(rows[i], x, y) + ds.spacePadding;
            }
        }
    }
}
