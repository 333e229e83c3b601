/*
 * Maps account right codes to an icon, a display name and a text color. Each getter fills its own
 * static map on first use, using the map's emptiness as the "already filled" flag; this works
 * because each init method always adds at least one entry. Lookups are by exact code, so a
 * combined value such as ADMIN|CLAN_LEADER = 18 finds no key. For 18, getImage gives null, getName
 * gives "" and getColor gives SIMPLE's gray.
 */
package wte.accounts;

import java.util.HashMap;

import regent3000.drawing.RColor;
import regent3000.drawing.RImage;

import wte.images.Images;

public class AccountRightHelper {
    /**
     * Listed in this order, not by value: CLAN_LEADER (16) comes before MAIN_MODERATOR (32).
     */
    private static final int[] ALL_TYPES = new int[]{
        AccountRight.SIMPLE, AccountRight.BANNED,
        AccountRight.ADMIN, AccountRight.MODERATOR,
        AccountRight.HELPER, AccountRight.CLAN_LEADER,
        AccountRight.MAIN_MODERATOR
    };

    private static final HashMap<Integer, RImage> typeToImage = new HashMap<Integer, RImage>();
    private static final HashMap<Integer, String> typeToName = new HashMap<Integer, String>();
    private static final HashMap<Integer, RColor> typeToColor = new HashMap<>();

    public static int[] getAll() {
        // Returns the shared array itself, so a caller that writes into it changes what every
        // later caller sees.
        return ALL_TYPES;
    }

    public static RImage getImage(int type) {
        initImages();
        // Only ADMIN, MODERATOR, HELPER and MAIN_MODERATOR have icons; SIMPLE, BANNED and
        // CLAN_LEADER yield null.
        return typeToImage.containsKey(type) ? typeToImage.get(type) : null;
    }

    public static String getName(int type) {
        initNames();
        return typeToName.containsKey(type) ? typeToName.get(type) : "";
    }

    public static RColor getColor(int type) {
        initColors();
        // An unknown code such as 64 falls back to SIMPLE's color, (200, 200, 200), so this never
        // returns null once initColors has run.
        return typeToColor.containsKey(type) ? typeToColor.get(type) : typeToColor.get(AccountRight.SIMPLE);
    }

    private static void initImages() {
        if (!typeToImage.isEmpty()) return;

        // The Images fields are read on the first getImage call, so whatever they hold then is
        // what stays cached.
        typeToImage.put(AccountRight.ADMIN, Images.userTypeAdmin);
        typeToImage.put(AccountRight.MODERATOR, Images.userTypeModerator);
        typeToImage.put(AccountRight.HELPER, Images.userTypeHelper);
        typeToImage.put(AccountRight.MAIN_MODERATOR, Images.userTypeMainModerator);
    }

    private static void initNames() {
        if (!typeToName.isEmpty()) return;

        typeToName.put(AccountRight.SIMPLE, "Игрок");
        typeToName.put(AccountRight.BANNED, "Забаненный игрок");
        typeToName.put(AccountRight.ADMIN, "Администратор");
        typeToName.put(AccountRight.MODERATOR, "Модератор");
        typeToName.put(AccountRight.HELPER, "Помощник");
        typeToName.put(AccountRight.MAIN_MODERATOR, "Старший модератор");
        typeToName.put(AccountRight.CLAN_LEADER, "Глава клана");
    }

    private static void initColors() {
        if (!typeToColor.isEmpty()) return;

        typeToColor.put(AccountRight.SIMPLE, new RColor(200, 200, 200));
        typeToColor.put(AccountRight.BANNED, new RColor(150, 150, 150));
        typeToColor.put(AccountRight.ADMIN, new RColor(190, 0, 0));
        typeToColor.put(AccountRight.MODERATOR, new RColor(0, 190, 0));
        typeToColor.put(AccountRight.HELPER, new RColor(160, 0, 200));
        typeToColor.put(AccountRight.MAIN_MODERATOR, new RColor(0, 110, 0));
        typeToColor.put(AccountRight.CLAN_LEADER, new RColor(30, 120, 200));
    }
}
