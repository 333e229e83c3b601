/*
 * Reads a Wallet from a response in fixed order: number string, type string, then the auto-payment
 * flag.
 */
package wte1.payment;

import wte.server_connection.ResponseData;

public class WalletParser {
    public static Wallet parse(ResponseData data) {
        Wallet w = new Wallet();
        w.number = data.getString();
        w.type = data.getString();
        w.autoPayment = data.getBoolean();

        return w;
    }
}
