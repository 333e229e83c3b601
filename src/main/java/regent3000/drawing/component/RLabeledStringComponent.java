/*
 * Component showing a label, a colon and a string split into words. The value is public so callers
 * can change it between draws, and the label doubles as the name.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RLabeledStringComponent extends RDrawableComponent  {
    private final String label;
    public String value;

    public RLabeledStringComponent(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        elements.addLabeledString(label, value);
    }

    @Override
    public String getName() {
        return label;
    }
}
