/*
 * Draws one forum section entry: the header in the section colour, then the total theme count and
 * the last update date on their own lines.
 */
package wte.communications;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

public class ForumPartition extends RDrawableComponent {
    public int id;
    public String header;
    public int themesCount;
    public String dateStr;

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addColor(Colors.FORUM_PARTITION);
        list.addString(header);
        list.addNewLine();
        // Switches back to text colour so the labels are not drawn in the header's colour.
        list.addColor(Colors.TEXT);
        list.addLabeledInt("Всего тем", themesCount);
        list.addNewLine();
        list.addLabeledString("Обновлено", dateStr);
        list.addNewLine();
    }
}
