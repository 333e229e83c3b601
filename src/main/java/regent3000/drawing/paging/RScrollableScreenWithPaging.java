/*
 * Adds paging to a scrollable screen. LEFT and RIGHT keys and wide horizontal drags ask the
 * subclass to load the previous or next page. The body gives up its bottom row to the page number
 * text. The screen width from the last drawBody sets the drag threshold.
 */
package regent3000.drawing.paging;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollableScreen;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;

public abstract class RScrollableScreenWithPaging extends RScrollableScreen {

    protected int pagesTotalCount;
    protected int elementsPerPageCount;
    protected int currentPageNumber;
    private final RPageChangeDragHandler pageChangeDragHandler = new RPageChangeDragHandler();
    /**
     * Stays 0 until drawBody runs, so before the first draw any non-zero horizontal total counts
     * as a page turn.
     */
    private int savedScreenWidth;

    public RScrollableScreenWithPaging(RDataScrollerFactory dataScrollerFactory) {
        super(dataScrollerFactory);
    }

    public void handleKeyboardEvent(RKeyboardEvent event) {
        switch (event.key) {
            case RKey.LEFT:
                changePage(-1);
                break;
            case RKey.RIGHT:
                changePage(1);
                break;
            default:
                super.handleKeyboardEvent(event);
        }
    }

    public void handleDragEvent(RDragEvent event) {
        // Every drag both scrolls the list and feeds the page handler.
        super.handleDragEvent(event);
        int pageChange = pageChangeDragHandler.handle(event, savedScreenWidth);
        if (pageChange != 0)
            changePage(pageChange);
    }

    protected void drawBody(RGraphics graphics, RDrawingSettings settings, int screenTopY, int maxY, String pageNumber) {
        this.savedScreenWidth = settings.width;
        // maxY arrives as the body height and becomes the top of the last row: with top 20, height
        // 300 and row height 16, the number goes at 304 and the list gets 284.
        maxY = screenTopY + maxY - settings.rowHeight;
        graphics.drawStringXCenter(pageNumber, settings.width, maxY);
        super.drawBody(graphics, settings, screenTopY, maxY - screenTopY);
    }

    protected void changePage(int pageNumberDiff) {
        int newPageNumber = currentPageNumber + pageNumberDiff;
        // Page 0 is accepted even when pagesTotalCount is 0; other pages must be below the count,
        // and a rejected change leaves the page as it was.
        if (newPageNumber >= 0 && (newPageNumber <= 0 || newPageNumber < pagesTotalCount))
            loadPage(newPageNumber);
    }

    protected abstract void loadPage(int pageNumber);

}
