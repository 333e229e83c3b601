package wte.settings;

import regent3000.drawing.component.RLabeledIntComponent;

/**
 * One application setting row: the name and the current value, which the settings screen sets.
 * minValue and maxValue are the inclusive range the settings screen accepts.
 */
public class ApplicationSettingComponent extends RLabeledIntComponent {
    public final String name;
    public final String description;
    public final int minValue;
    public final int maxValue;

    public ApplicationSettingComponent(String name, String description, int minValue, int maxValue) {
        super(name, 0);
        this.name = name;
        this.description = description;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
