/*
 * Reads two shorts from a ResponseData and passes them to Coordinates in read order, since Java
 * evaluates arguments left to right.
 */
package wte1.common;

import wte.server_connection.ResponseData;

public class CoordinatesParser
{
	public static Coordinates parse(ResponseData response)
	{
		return new Coordinates(response.getShort(), response.getShort());
	}
}
