package wte.settings;

/**
 * One account setting row. A settingsBit above 0 marks an on/off flag in the user settings, whose
 * values are "0" and "1"; entries with bit 0 have null arrays and are edited through forms.
 */
public class AccountSetting {
    public final short type;
    public final int settingsBit;
    public final String name;
    public final String description;
    /**
     * Display names, in the same order as values.
     */
    public final String[] valueNames;
    public final String[] values;
    /**
     * Null until the info screen sets it from the user settings.
     */
    public String currentValue;

    public AccountSetting(short type, int settingsBit, String name, String description, String[] valueNames, String[] values) {
        this.type = type;
        this.settingsBit = settingsBit;
        this.name = name;
        this.description = description;
        this.valueNames = valueNames;
        this.values = values;
    }
}
