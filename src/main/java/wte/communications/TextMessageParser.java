/*
 * Decodes one message from a server response into a TextMessage. It reads in a fixed order: int
 * id, flag byte, author name, short author type, colour string, a date read by RDateTimeParser,
 * then the body. Reordering the reads would misalign every later field.
 */
package wte.communications;

import regent3000.core.RMath;
import regent3000.drawing.RImage;

import wte.accounts.AccountRightHelper;
import wte.common.MyColorParser;
import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.server_connection.ResponseData;

public class TextMessageParser {

  private static final int IS_NEW_BIT = 1;
  private static final int IS_CLAN_DELIVERY_BIT = 2;

  public static TextMessage parse(ResponseData response, RImage isNewImage) {
    TextMessage message = new TextMessage(isNewImage);
    message.id = response.getInt();
    byte settings = response.getByte();
    message.isNew = RMath.has(settings, IS_NEW_BIT);
    message.isClanDelivery = RMath.has(settings, IS_CLAN_DELIVERY_BIT);
    message.authorName = response.getString();
    message.authorType = response.getShort();
    String colorStr = response.getString();
    // An empty colour string falls back to the default colour for the author's type.
    message.authorColor = colorStr.equals("") ? AccountRightHelper.getColor(message.authorType) : MyColorParser.parse(colorStr);
    message.fullDateStr = RDateTimeFormatter.format(RDateTimeParser.parse(response), true, false);
    message.authorTypeImage = AccountRightHelper.getImage(message.authorType);
    message.setText(response.getString());
    return message;
  }

}
