/*
 * A map object such as a castle or mine, with owner, clan, level and gold income; getName prefers
 * a non-empty custom name, else a name looked up by type.
 */
package wte1.map;

public class MapObject {
    /**
     * Indexed by type code; index 0 is an empty name.
     */
    private static final String[] OBJECTS_NAMES = new String[] {
      "",
      "Замок",
      "Крепость",
      "Крепость",
      "Шахта",
      "Замок",
      "Врата",
      "Крепость"
    };

    public final short type;
    public String owner;
    public String clan;
    public short level;
    public int goldIncome;
    public String customName;

    public MapObject(short type, String owner, String clan, short level, int goldIncome,  String customName) {
        this.type = type;
        this.owner = owner;
        this.clan = clan;
        this.level = level;
        this.goldIncome = goldIncome;
        this.customName = customName;
    }

    public String getName() {
        if (customName != null && !customName.equals(""))
            return customName;

        // Types outside the table, including negatives, get a generic fallback name.
        if (type >= 0 && type < OBJECTS_NAMES.length)
            return OBJECTS_NAMES[type];
        else
            return "Объект";
    }
}
