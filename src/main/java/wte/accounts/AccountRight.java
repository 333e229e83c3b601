/*
 * Integer codes for account rights; every code except SIMPLE (0) is a distinct single bit, from 1
 * to 32.
 */
package wte.accounts;

public class AccountRight {
    public static final int SIMPLE = 0;
    public static final int BANNED = 1;

    public static final int ADMIN = 2;
    public static final int MODERATOR = 4;
    public static final int HELPER = 8;
    public static final int MAIN_MODERATOR = 32;

    public static final int CLAN_LEADER = 16;
}
