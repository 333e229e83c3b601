package regent3000.drawing.element;

/**
 * How RElementsDrawer lays out an element: needNewLine starts a new row after it, isRequired
 * draws it whatever its row, and isPadding drops it when it falls on a wrap.
 */
public class RElementConfig {
    public final boolean needNewLine;
    public final boolean isRequired;
    public final boolean isPadding;

    public RElementConfig(boolean needNewLine, boolean isRequired, boolean isPadding) {
        this.needNewLine = needNewLine;
        this.isRequired = isRequired;
        this.isPadding = isPadding;
    }
}
