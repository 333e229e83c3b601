/*
 * Supplies the scroller each scrollable screen builds once at construction.
 */
package regent3000.drawing.scrolling;

public interface RDataScrollerFactory {

    RDataScroller create();

}
