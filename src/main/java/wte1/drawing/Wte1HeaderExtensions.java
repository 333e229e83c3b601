/*
 * Defines the header drawing call with two shortcuts. A plain string becomes a one-element
 * RElementsList, and the form without a title passes null, which Wte1Header treats as having no
 * title row.
 */
package wte1.drawing;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

public interface Wte1HeaderExtensions {

    int draw(RGraphics graphics, RDrawingSettings drawingSettings, RElementsList title, boolean showResources);

    default int draw(RGraphics graphics, RDrawingSettings drawingSettings, String title, boolean showResources) {
        RElementsList list = new RElementsList();
        list.addString(title);

        return draw(graphics, drawingSettings, list, showResources);
    }

    default int draw(RGraphics graphics, RDrawingSettings drawingSettings, boolean showResources) {
        // The cast selects the RElementsList overload, because a bare null would match both that
        // one and the String one.
        return draw(graphics, drawingSettings, (RElementsList) null, showResources);
    }
}
