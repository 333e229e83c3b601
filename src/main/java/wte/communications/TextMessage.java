/*
 * Builds the on-screen layout of one chat or mail message: a header row with an optional new
 * marker, a clan label or author rank icon, the author name in its colour and the date, then the
 * message body on the next line. The public fields are filled by the caller, and setText must run
 * before addElements, isFixedWidth or getText, because those use textComponent, which is null
 * until then.
 */
package wte.communications;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.text.RTextComponent;

import wte.common.Colors;

public class TextMessage extends RDrawableComponent {

  public int id;
  public boolean isNew;
  public boolean isClanDelivery;
  public String authorName;
  public RImage authorTypeImage;
  public String fullDateStr;
  public RColor authorColor;
  public int authorType;

  private RTextComponent textComponent;
  private final RImage isNewImage;

  public TextMessage(RImage isNewImage) {
    this.isNewImage = isNewImage;
  }

  @Override
  public void addElements(RElementsList list, RGraphics graphics, RDrawingSettings settings) {
    if (isNew) {
      list.addRowCenterImage(isNewImage);
      list.addSmallPadding();
    }
    // A clan delivery shows the text label instead of the rank icon, even when authorTypeImage is
    // set.
    if (isClanDelivery) {
      list.addColor(Colors.TEXT);
      list.addString("[Клан]");
      list.addSpacePadding();
    } else if (authorTypeImage != null) {
      list.addRowCenterImage(authorTypeImage);
      list.addSmallPadding();
    }
    list.addColor(authorColor);
    list.addString(authorName);
    list.addSpacePadding();
    list.addColor(Colors.TEXT);
    list.addString(fullDateStr);
    list.addNewLine();
    textComponent.addElements(list, graphics, settings);
  }

  @Override
  public boolean isFixedWidth() {
    return textComponent.isFixedWidth();
  }

  public void setText(String text) {
    textComponent = new RTextComponent("", text, true);
  }

  public String getText() {
    return textComponent.getText();
  }

}
