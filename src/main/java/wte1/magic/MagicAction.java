/*
 * Pairs a short action type code with its display name, both fixed after construction.
 */
package wte1.magic;

public class MagicAction {
    public final short type;
    public final String name;

    public MagicAction(short type, String name) {
        this.type = type;
        this.name = name;
    }
}
