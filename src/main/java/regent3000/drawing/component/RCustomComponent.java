/*
 * Component that wraps a prebuilt element list under a given name. Each addElements call appends
 * that list's elements by reference, so later changes to the wrapped list appear on the next
 * build.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RCustomComponent extends RDrawableComponent  {
    private final String name;
    private final RElementsList elementsList;

    public RCustomComponent(String name, RElementsList elementsList) {
        this.name = name;
        this.elementsList = elementsList;
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        elements.addAll(elementsList);
    }

    @Override
    public String getName() {
        return name;
    }
}
