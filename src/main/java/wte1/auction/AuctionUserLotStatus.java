/*
 * Status codes for the user's lots. The parser treats 1 and 2 as still running and 3 to 5 as
 * finished when it labels the time.
 */
package wte1.auction;

public class AuctionUserLotStatus
{
	public static final short SELLING_OBJECT = 1;
	public static final short BUYING_OBJECT = 2;
	public static final short OBJECT_WAS_SOLD = 3;
	public static final short OBJECT_WAS_BOUGHT = 4;
	public static final short OBJECT_WAS_RETURNED = 5;
}
