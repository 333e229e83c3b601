/*
 * Numeric payment status codes compared against Payment.status.
 */
package wte1.payment;

public class PaymentStatus {
    public static final int CREATED = 0;
    public static final int ACCEPTED = 1;
    public static final int DECLINED = 2;
}
