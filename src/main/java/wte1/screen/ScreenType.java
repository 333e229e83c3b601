/*
 * Short codes naming each screen that ScreensFactory can build. The numbers are unique but not
 * contiguous. They travel as short through ScreenProvider.get, ConfirmScreenConfig and
 * ScreensHandler.set, so any new code must fit in a short.
 */
package wte1.screen;

/**
 * Each constant here has a matching branch in ScreensFactory.get. A new constant without one makes
 * get log "Unknown screen type" and return null.
 */
public class ScreenType {
    public static final short LOGIN = 1;
    public static final short ITEM_OF_EAST_CREATION = 2;
    public static final short CASTLE = 3;
    public static final short CASTLE_BUILDING = 4;
    public static final short CHAT = 5;
    public static final short UNITS_LIST = 6;
    public static final short PLAIN_TEXT = 7;
    public static final short ATTACK_HISTORY = 8;
    public static final short RATING = 9;
    public static final short FORUM = 10;
    public static final short PLAYERS = 11;
    public static final short NEWS = 12;
    public static final short ACCOUNT_SETTINGS = 13;
    public static final short USER_ITEMS = 14;
    public static final short SMITHY = 15;
    /**
     * Numbers such as 16, 20 to 24 and 26 are not assigned here. If two constants shared a value,
     * only the earlier branch in ScreensFactory.get would ever match, and nothing would report it.
     */
    public static final short CLAN = 17;
    public static final short COMMUNICATIONS = 18;
    public static final short AUCTION_LOTS = 19;
    public static final short PAYMENT = 25;
    public static final short SMILES = 27;
    public static final short ITEMS_FILTER = 29;
    public static final short FRIENDS = 31;
    public static final short CLAN_USERS = 38;
    public static final short DIALOGS = 39;
    public static final short USER_GIFTS = 42;
    public static final short CLAN_PROFILE = 43;
    public static final short BUY_UNITS = 44;
    public static final short SELECT_UNITS = 46;
    public static final short REEDUCATION = 47;
    public static final short CLAN_USER_RIGHTS = 49;
    public static final short FRIEND_VICE_LIMITS = 54;
    public static final short HELP_ENTRIES = 57;
    public static final short PAYMENT_WALLETS = 62;
    public static final short PAYMENTS_HISTORY = 63;
    public static final short PAYMENT_INFO = 64;
    public static final short REGISTER_PAYMENT = 65;
    public static final short SELECT_FROM_LIST = 66;
    public static final short CLAN_MEMBERS_LIST = 67;
    public static final short CLAN_INVITATIONS = 68;
    public static final short PLAYER_CLAN_INVITATIONS = 69;
    public static final short ATTACK_HISTORY_ENTRY = 72;
    public static final short AUCTION_LOT_INFO = 73;
    public static final short AUCTION_USER_LOTS_HISTORY = 74;
    public static final short AUCTION_USER_LOTS_HISTORY_ENTRY = 75;
    public static final short APPLICATION_SETTINGS = 77;
    public static final short SMITHY_UNIT_TYPE = 78;
    public static final short FORUM_THEMES = 79;
    public static final short FORUM_THEME_MESSAGES = 80;
    public static final short USER_GIFT_INFO = 84;
    public static final short UNIT_ITEMS = 85;
    public static final short ITEMS_FILTER_PLACES = 91;
    public static final short PREMIUM = 94;
    public static final short NICK_COLOR = 95;
    public static final short ACCOUNT_SETTING_INFO = 96;
    public static final short MULTI_SELECT_FROM_LIST = 98;
    public static final short GLOBAL_MAP = 100;
    public static final short MINIMAP = 101;
    /**
     * This is the highest code in use; values past 102 are unused so far and still well within the
     * short range.
     */
    public static final short NOVICE_ROOM_MAP = 102;
}
