/*
 * Wraps a single int sum in a mutable object.
 */
package wte1.payment;

public class TrustedSum {
    public int value;

    public TrustedSum(int value) {
        this.value = value;
    }
}
