/*
 * Checked exception carrying container error messages, usually prefixed with the type chain.
 */
package regent3000.di;

public class RContainerException extends Exception {
    public RContainerException(String message) {
        super(message);
    }
}
