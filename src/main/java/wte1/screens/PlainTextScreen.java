/*
 * Shows read-only text: set type 1 takes a header at index 0 and a String array at index 1. Each
 * string becomes one text component.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.text.RTextComponent;

import wte1.screen.ScreenContext;

public class PlainTextScreen extends OldScrollableScreen
{
  private String headerText;

  public PlainTextScreen(ScreenContext screenContext)
  {
    super(screenContext);
  }

  public void set(short type, Object object)
  {
    RList data = (RList)object;

    if (type == 1)
    {
      headerText = (String)data.get(0);
      String[] texts = (String[])data.get(1);

      // Rows are made non-selectable, which is why select has an empty body.
      scrollableScreenParams.isSelectable = false;

      RTextComponent[] components = new RTextComponent[texts.length];

      // One component per string, so an empty array shows an empty list.
      for (int i = 0; i < texts.length; i++)
        components[i] = new RTextComponent("", texts[i], true);

      setComponents(components);
    }
  }

  public int drawHeader(RGraphics g, RDrawingSettings dsp)
  {
    return header.draw(g, dsp, headerText, false);
  }

  protected void select(int number, String text)
  {

  }
}
