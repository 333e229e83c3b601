/*
 * Unit ability codes. Each code is a distinct power of two, so several can be combined in one int
 * with bitwise OR and tested with AND.
 */
package wte2.units;

public class UnitAbility {

    /**
     * Each value doubles the one before, so each sets a single distinct bit; for example, SPLASH |
     * PIERCING is 9 and holds both.
     */
    public static final int SPLASH = 1;
    public static final int EXTRA_ATTACK_FROM_HP = 2;
    public static final int EXTRA_ATTACK_FROM_DEFENSE = 4;

    public static final int PIERCING = 8;
    public static final int BUFFING_HP_REGEN_ON_ATTACK = 16;

    public static final int BUFFING_ATTACK_AND_DEFENSE = 32;
    public static final int DEBUFFING_ATTACK_AND_DEFENSE = 64;
    public static final int DAMAGE_REDUCTION = 128;

    public static final int DAMAGE_RETURN = 256;
    public static final int SELF_HEALING = 512;

    public static final int DEBUFFING_HP_REGEN_ON_ATTACK = 1024;
    public static final int IMPROVED_BUFFS = 2048;

    public static final int MANA_ADDITION = 4096;
    public static final int EXTRA_ATTACK_FROM_MANA = 8192;

    public static final int MANA_BURNING = 16384;
    public static final int VAMPIRISM = 32768;

    public static final int BUFFING_RESISTANCE = 65536;
    public static final int DEBUFFING_RESISTANCE = 131072;

    /**
     * Lists all eighteen codes in ascending order for code that walks over every ability. A new
     * constant is covered here only if it is added to this array too.
     */
    public static int[] ALL_ABILITIES = new int[] {
            SPLASH,
            EXTRA_ATTACK_FROM_HP,
            EXTRA_ATTACK_FROM_DEFENSE,
            PIERCING,
            BUFFING_HP_REGEN_ON_ATTACK,
            BUFFING_ATTACK_AND_DEFENSE,
            DEBUFFING_ATTACK_AND_DEFENSE,
            DAMAGE_REDUCTION,
            DAMAGE_RETURN,
            SELF_HEALING,
            DEBUFFING_HP_REGEN_ON_ATTACK,
            IMPROVED_BUFFS,
            MANA_ADDITION,
            EXTRA_ATTACK_FROM_MANA,
            MANA_BURNING,
            VAMPIRISM,
            BUFFING_RESISTANCE,
            DEBUFFING_RESISTANCE
    };

}
