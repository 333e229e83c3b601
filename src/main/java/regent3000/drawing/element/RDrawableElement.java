/*
 * Contract for one layout item: its config flags, its width for the given graphics and settings,
 * and drawing it at a position.
 */
package regent3000.drawing.element;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;

public interface RDrawableElement {
    RElementConfig getConfig();
    int getWidth(RGraphics graphics, RDrawingSettings drawingSettings);
    void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y);
}
