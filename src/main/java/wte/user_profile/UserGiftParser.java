package wte.user_profile;

import regent3000.drawing.component.text.RTextComponent;

import wte.server_connection.ResponseData;

public class UserGiftParser
{
	/**
	 * Fields are read in the order of the response: id, the giver's message, the gift type and the
	 * info line.
	 */
	public static UserGift parse(ResponseData data)
	{
		UserGift gift = new UserGift();
		
		gift.id = data.getInt();
		gift.message = new RTextComponent(data.getString());
		// Unknown gift types fall back to the first gift image.
		gift.image = GiftsHelper.getImage(data.getByte());
		gift.info = data.getString();
		
		return gift;
	}
}
