package wte.settings;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

/**
 * One application setting row: the name and the current value. minValue and maxValue are the
 * inclusive range the settings screen accepts.
 */
public class ApplicationSettingComponent extends RDrawableComponent {
    public final String name;
    public final String description;
    public final int minValue;
    public final int maxValue;
    /**
     * Set by the settings screen and read on each addElements call.
     */
    public int value;

    public ApplicationSettingComponent(String name, String description, int minValue, int maxValue) {
        this.name = name;
        this.description = description;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addLabeledInt(name, value);
    }

    @Override
    public String getName() {
        return name;
    }
}
