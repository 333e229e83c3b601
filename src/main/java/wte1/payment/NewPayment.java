/*
 * Holds the form values for a new payment, defaulting to empty strings and false.
 */
package wte1.payment;

public class NewPayment {
    public String date = "";
    public String walletNumber = "";
    public String sumString = "";
    public String targetNick = "";
    public boolean canAutoEnrollment = false;
    public boolean autoEnrollment = false;
}
