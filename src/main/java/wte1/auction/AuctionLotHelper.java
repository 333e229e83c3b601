/*
 * Parses a lot's payload by its type. Only type 1 reads anything from the response; any other type
 * returns null and reads no data.
 */
package wte1.auction;

import regent3000.drawing.component.RDrawableComponent;

import wte.server_connection.ResponseData;

import wte1.items.ItemParser;

public class AuctionLotHelper
{
	protected static RDrawableComponent parseObject(short objectType, ResponseData data)
	{
		// 1 - the lot object is an item
		if (objectType == 1)
			return  ItemParser.parse(data);
		return null;
	}
}
