/*
 * Component that adds no elements, giving an empty row with the default row height.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public class REmptyComponent extends RDrawableComponent {
    @Override
    public void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings settings) {}
}
