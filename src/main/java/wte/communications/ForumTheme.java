/*
 * Holds one forum theme and draws it as a row. The header is coloured by theme type, then come the
 * author name in its own colour, the message count and the update date. State 2 marks a closed
 * theme: getHeader adds a prefix for it and isClosed reports it.
 */
package wte.communications;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;

public class ForumTheme extends RDrawableComponent {
    public int id;
    public short type;
    public short state;
    public String header;
    public String authorName;
    public int authorUserType;
    public RColor authorColor;
    public String dateStr;
    public int messagesCount;

    private static final short THEME_STATE_CLOSED = 2;

    @Override
    public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
        list.addColor(Colors.getForumThemeColor(type));
        list.addString(getHeader());
        list.addNewLine();
        list.addColor(Colors.TEXT);
        list.addString("Автор:");
        list.addSpacePadding();
        list.addColor(authorColor);
        list.addString(authorName);
        list.addSpacePadding();
        // Text colour is restored before the count so that only the author name uses authorColor.
        list.addColor(Colors.TEXT);
        list.addInt(messagesCount);
        list.addSpacePadding();
        list.addString("сообщ.");
        list.addNewLine();
        list.addLabeledString("Обновлено", dateStr);
        list.addNewLine();
    }

    public String getHeader() {
        // For example, state 2 with header "Rules" yields "[Закрыто] Rules"; any other state
        // returns the header unchanged.
        return state == THEME_STATE_CLOSED ? "[Закрыто] " + header : header;
    }

    public boolean isClosed() {
        return state == THEME_STATE_CLOSED;
    }
}
