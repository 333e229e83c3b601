/*
 * Draws a named help section as its name in the common text color. The id is fixed at
 * construction, but the name can be reassigned and is read again on each draw.
 */
package wte1.help;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

public class HelpPartition extends RDrawableComponent
{
    public final int id;
    public String name;

    public HelpPartition(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    @Override public void addElements(RElementsList list, RGraphics g, RDrawingSettings settings)
    {
        // The color is added before the string so that it applies to the name.
        list.addColor(Colors.TEXT);
        list.addString(name);
    }
}
