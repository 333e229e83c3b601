/*
 * Component showing a label, a colon and an integer. The value is public so callers can update it
 * between draws, and the label doubles as the name.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RLabeledIntComponent extends RDrawableComponent  {
    private final String label;
    public int value;

    public RLabeledIntComponent(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        elements.addLabeledInt(label, value);
    }

    @Override
    public String getName() {
        return label;
    }
}
