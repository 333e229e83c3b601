/*
 * Component that shows a string split into word elements. The one-argument constructor uses the
 * text as the name, while the two-argument form lets the name differ from what is drawn.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RStringComponent extends RDrawableComponent  {
    private final String value;
    private final String name;

    public RStringComponent(String value) {
        this(value, value);
    }

    public RStringComponent(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        elements.addString(value);
    }

    @Override
    public String getName() {
        return name;
    }
}
