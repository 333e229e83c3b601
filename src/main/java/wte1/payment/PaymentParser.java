/*
 * Builds a Payment from a server response by reading its fields one after another; the order and
 * widths read (int id, byte status, shorts for rubles and coins, strings, then a date time) must
 * match the response layout.
 */
package wte1.payment;

import wte.common.RDateTimeParser;
import wte.server_connection.ResponseData;

public class PaymentParser {
    public static Payment parse(ResponseData data) {
        Payment p = new Payment();
        p.id = data.getInt();
        p.status = data.getByte();
        p.sumString = data.getString();
        p.walletName = data.getString();
        p.date = data.getString();
        p.rubles = data.getShort();
        p.coins = data.getShort();
        p.targetName = data.getString();
        p.creatorName = data.getString();
        p.adminName = data.getString();
        p.dateTime = RDateTimeParser.parse(data);
        return p;
    }
}
