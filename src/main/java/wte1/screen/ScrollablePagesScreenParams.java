/*
 * Mutable paging display options. Only the page size must be given; the element count and the page
 * labels are shown by default.
 */
package wte1.screen;

public class ScrollablePagesScreenParams {
    public boolean showCount = true;
    public boolean showPages = true;
    public int pageElementsCount;

    public ScrollablePagesScreenParams(int pageElementsCount) {
        this.pageElementsCount = pageElementsCount;
    }
}
