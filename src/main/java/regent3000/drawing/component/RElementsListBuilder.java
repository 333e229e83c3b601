/*
 * Creates an empty element list and lets the component fill it, for callers that need the elements
 * without drawing them.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class RElementsListBuilder {
    public static RElementsList buildFromComponent(RDrawableComponent component, RGraphics graphics,
            RDrawingSettings settings) {
        RElementsList elementsList = new RElementsList();
        component.addElements(elementsList, graphics, settings);
        return elementsList;
    }
}
