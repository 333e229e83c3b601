/*
 * Short request codes as public String constants, grouped by area. Every value is lowercase
 * letters, one to four long, and no two constants share a value. Being compile-time constants, the
 * values are inlined into the classes that use them, so a changed value only reaches a caller once
 * that caller is recompiled.
 */
package wte1.common;

public class RequestType
{
	/**
	 * Codes are plain strings, so any change must be made on both sides that use them.
	 */
	public static final String UPDATE_STATE = "upd";
	
	public static final String TELEPORT_UNIT = "teun";
	/**
	 * One-letter codes such as "m" and "a" are prefixes of many longer codes, e.g. "a" starts
	 * "atca"; only a whole-string comparison separates them.
	 */
	public static final String MOVE_UNITS = "m";
	public static final String ATTACK_UNIT = "a";
	public static final String RESURRECT_UNIT = "res";
	public static final String HEAL_UNITS = "he";
	
	public static final String RESTORE_CASTLE_UNITS_ENERGY = "rcue";
	
	/**
	 * "buff" begins with the BUY_UNIT code "bu", another prefix pair.
	 */
	public static final String BUFF_UNIT = "buff";
	
	public static final String BUY_UNIT = "bu";
	public static final String DISBAND_UNIT = "deu";
	public static final String RENAME_UNIT = "renu";
	
	public static final String GET_SMITHY_UPGRADES = "gsu";
	
	public static final String REEDUCATE_UNIT = "reed";
	/**
	 * "uus" is a prefix of "uusl" just below.
	 */
	public static final String UPGRADE_UNIT_SMITHY = "uus";
	public static final String UPGRADE_UNIT_SKILL_LEVEL = "uusl";	

	
	/**
	 * Castle management codes.
	 */
	public static final String GET_CASTLE_INFO = "gcin";
	public static final String RENAME_CASTLE = "reca";
	public static final String UPGRADE_BUILDING = "upb";

	/**
	 * Moderation codes for banning and warnings.
	 */
	public static final String GET_BAN_LIST = "gbl";
	public static final String BAN_PLAYER = "ban";
	public static final String UNBAN_PLAYER = "unb";
	public static final String WARN_PLAYER = "wp";

	/**
	 * Payment and premium codes.
	 */
	public static final String GET_DONATE_INFO = "gdoi";
	public static final String REGISTER_PAYMENT = "regp";
	public static final String ACCEPT_PAYMENT = "acpa";
	public static final String REJECT_PAYMENT = "rejp";
	public static final String GET_PAYMENTS_HISTORY = "gph";
	public static final String DELETE_PAYMENT = "depa";
	public static final String PROLONG_PREMIUM = "prpr";

	
	/**
	 * "r" and "l" are prefixes of every code starting with those letters, e.g. "res", "lav" and
	 * "lcl".
	 */
	public static final String REGISTRATION = "r";
	public static final String LOG_IN = "l";
	public static final String LOG_IN_AS_VICE = "lav";
	public static final String ADD_NEWS = "adne";

	
	public static final String GET_AUCTION_LOTS = "gad";

	
	/**
	 * Account, profile and player-listing codes.
	 */
	public static final String CHANGE_ACCOUNT_INFO = "cai";
	public static final String CHANGE_PROFILE_INFO = "cpi";
	public static final String GET_ATTACK_HISTORY = "gah";
	public static final String GET_USER_PROFILE = "gup";
	public static final String GET_ALL_PLAYERS = "gap";
	public static final String SEND_MESSAGE_AND_GET_DIALOGS = "smgd";

	
	/**
	 * "gfp" is a prefix of "gfpt", and "ghp" of "ghpi" further down.
	 */
	public static final String GET_FORUM_PARTITIONS = "gfp";
	public static final String GET_FORUM_PARTITION_THEMES = "gfpt";
	public static final String GET_HELP_PARTITIONS = "ghp";
	public static final String ADD_HELP_ENTRY = "ahe";
	public static final String DELETE_HELP_ENTRY = "dhe";
	
	public static final String GET_IGNORE_LIST = "gil";
	public static final String IGNORE_PLAYER = "ipl";
	public static final String REMOVE_FROM_IGNORE_LIST = "rfil";
	/**
	 * "gr" is a prefix of "grut" further down.
	 */
	public static final String GET_RATING = "gr";
	public static final String GET_DIALOGS = "gdi";
	

	/**
	 * "atmi" starts with "atm", the ADD_THEME_MESSAGE code at the end of the class.
	 */
	public static final String ATTACK_MINE = "atmi";
	/**
	 * "gm" is a prefix of "gme", the GET_MESSAGES code.
	 */
	public static final String GET_MAP = "gm";
	
	public static final String REJECT_FROM_VICE = "rfv";
	public static final String ATTACK_CASTLE = "atca";
	public static final String ATTACK_NOVICE_CASTLE = "atnc";
	
	/**
	 * Clan codes; related invitation and rights codes follow in later groups.
	 */
	public static final String CREATE_CLAN = "crcl";
	public static final String GET_CLAN_PROFILE = "gcp";
	public static final String DISBAND_CLAN = "dcl";
	public static final String EXCLUDE_PLAYER_FROM_CLAN = "expc";
	
	public static final String GET_CLAN_LIST = "gcl";
	public static final String CANCEL_CLAN_INVITATION = "cci";
	
	public static final String GET_CLAN_MEMBERS = "gcm";
	public static final String GET_BUY_UNIT_TYPES = "gbu";
	public static final String CREATE_HELP_PARTITION = "chp";
	public static final String EDIT_FORUM_THEME_HEADER = "efth";
	public static final String ADD_FORUM_THEME = "aft";
	public static final String GET_MESSAGES = "gme";
	public static final String GET_USER_ITEMS_LIST = "guil";
	
	/**
	 * Item codes; EQUIP_ITEM is "uit" and UNEQUIP_ITEM "uei", so the two differ in more than a
	 * leading "un".
	 */
	public static final String EQUIP_ITEM = "uit";
	
	public static final String UNEQUIP_ITEM = "uei";
	
	public static final String GET_USER_GIFTS = "gug";
	public static final String GIVE_GIFT = "ggi";


	
	public static final String GET_REEDUCATION_UNIT_TYPES = "grut";
	public static final String EDIT_MESSAGE = "edme";
	public static final String GET_USER_TYPE_LIST = "gutl";
	public static final String DELETE_GIFT = "dgi";


	/**
	 * Clan invitation, rights and transfer codes.
	 */
	public static final String GET_CLAN_INVITATIONS = "gci";
	public static final String CHANGE_USER_CLAN_RIGHTS = "cucr";
	public static final String TRANSFER_CLAN_LEADER = "trcl";
	public static final String TRANSFER_ITEMS_TO_CLAN_PLAYER = "ticp";
	public static final String ADD_RESOURCES_TO_PLAYER = "artp";
	public static final String TRANSFER_RESOURCES_TO_CLAN_PLAYER = "trcp";
	public static final String CHANGE_CLAN_PROFILE_INFO = "ccpi";
	
	/**
	 * Auction codes, besides GET_AUCTION_LOTS above.
	 */
	public static final String PUT_ITEMS_TO_AUCTION = "pita";
	public static final String MAKE_AUCTION_LOT_BET = "madb";
	public static final String GET_USER_AUCTION_LOTS = "guad";
	
	public static final String CHANGE_USER_PASSWORD = "cup";
	
	public static final String GET_NEWS = "gne";
	public static final String CREATE_ITEM_OF_EAST = "cioe";
	
	public static final String GET_ITEM_OF_EAST_TYPES = "giet";
	
	public static final String GET_HELP_PARTITION_INFO = "ghpi";

	public static final String CHANGE_NICK_COLOR = "chnc";

	public static final String GET_FORUM_THEME_MESSAGES = "gtm";

	/**
	 * "dme" and "dame" differ only by the inserted "a".
	 */
	public static final String SEND_MESSAGE = "sme";
	public static final String DELETE_MESSAGE = "dme";
	public static final String DELETE_ALL_MESSAGES = "dame";
	public static final String DELETE_DIALOG = "ddi";

	public static final String CHANGE_USER_TYPE = "chut";
	public static final String CHANGE_NICK = "chni";

	/**
	 * Invitation codes; "aci" and "rci" differ only in the first letter.
	 */
	public static final String INVITE_PLAYER_TO_CLAN = "inpc";
	public static final String ACCEPT_CLAN_INVITATION = "aci";
	public static final String REJECT_CLAN_INVITATION = "rci";
	
	/**
	 * Friends-list codes.
	 */
	public static final String ADD_TO_FRIENDS = "adtf";
	public static final String REMOVE_FROM_FRIENDS = "reff";
	public static final String ACCEPT_FRIEND_REQUEST = "acfr";
	public static final String REJECT_FRIEND_REQUEST = "rfr";
	public static final String MODIFY_FRIEND_VICE_LIMITS = "mfvl";
	public static final String GET_USER_FRIENDS_LIST = "gufl";
	
	public static final String EDIT_CLAN_CHAT_MESSAGE = "eccm";
	public static final String ADD_CLAN_DELIVERY_MESSAGE = "acdm";
	
	public static final String RESTART_NOVICE_ROOM = "rnr";
	
	/**
	 * Forum theme and help codes.
	 */
	public static final String GET_PLAYER_CLAN_INVITATIONS = "gpci";
	public static final String DELETE_FORUM_THEME = "dft";
	public static final String CLOSE_FORUM_THEME = "cft";
	public static final String REOPEN_FORUM_THEME = "roft";
	
	public static final String DELETE_HELP_PARTITION = "dhp";
	public static final String EDIT_HELP_PARTITION_HEADER = "ehph";
	public static final String EDIT_HELP_ENTRY = "ehe";
	
	/**
	 * Leaving a clan, separate from the other clan groups.
	 */
	public static final String LEAVE_CLAN = "lcl";

	/**
	 * "atm" here is the prefix of ATTACK_MINE's "atmi".
	 */
	public static final String EDIT_THEME_MESSAGE = "edtm";
	public static final String DELETE_THEME_MESSAGE = "dtm";
	public static final String ADD_THEME_MESSAGE = "atm";
}
