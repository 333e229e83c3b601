/*
 * Immutable keyboard event carrying a single int key code.
 */
package regent3000.view;

public class RKeyboardEvent {

    public final int key;

    public RKeyboardEvent(int key) {
        this.key = key;
    }
}
