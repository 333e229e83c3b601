package regent3000.drawing.element;

/**
 * The widest row and the number of rows the elements take.
 */
public class RElementsDrawerSize {
    public final int maxWidth;
    public final int rowsCount;

    public RElementsDrawerSize(int maxWidth, int rowsCount) {
        this.maxWidth = maxWidth;
        this.rowsCount = rowsCount;
    }
}
