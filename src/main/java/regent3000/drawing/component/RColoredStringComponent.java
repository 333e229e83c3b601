/*
 * Component that emits a colour change followed by its words, so the text draws in that colour;
 * the text also serves as the component's name.
 */
package regent3000.drawing.component;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RColoredStringComponent extends RDrawableComponent  {
    private final String value;
    /**
     * Public and mutable, so a caller can recolour the component between draws; the new colour
     * applies the next time its elements are built.
     */
    public RColor color;

    public RColoredStringComponent(String value, RColor initialColor) {
        this.value = value;
        this.color = initialColor;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        elements.addColor(color);
        elements.addString(value);
    }

    @Override
    public String getName() {
        return value;
    }
}
