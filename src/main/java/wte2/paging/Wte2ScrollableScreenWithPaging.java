/*
 * Adds a 1-based page caption under the body of paged scrollable screens and supplies the refresh,
 * previous and next menu items. The page state comes from the base class, whose page changes and
 * page loads do the navigation.
 */
package wte2.paging;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.paging.RScrollableScreenWithPaging;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.scrolling.RDataScrollerFactory;

import wte.common.Colors;

public abstract class Wte2ScrollableScreenWithPaging extends RScrollableScreenWithPaging {

    public Wte2ScrollableScreenWithPaging(RDataScrollerFactory dataScrollerFactory) {
        super(dataScrollerFactory);
    }

    @Override
    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings) {
        graphics.setColor(Colors.TEXT);
        // currentPageNumber is 0-based, so the first of 3 pages is shown as 1 of 3.
        String description = "Страница " + (this.currentPageNumber + 1) + " из " + this.pagesTotalCount;
        super.drawBody(graphics, drawingSettings, screenDrawingSettings.bodyDrawingY, screenDrawingSettings.bodyHeight, description);
    }

    /**
     * Refresh reloads the current page every time; previous appears only after the first page and
     * next only before the last, so a single page shows only refresh.
     */
    protected void addNavigationToMenu(RMenuItemsList menu) {
        menu.add("Обновить", () -> this.loadPage(this.currentPageNumber));
        if (this.currentPageNumber > 0) {
            menu.add("Пред.", () -> super.changePage(-1));
        }
        if ((this.currentPageNumber + 1) < this.pagesTotalCount) {
            menu.add("След.", () -> super.changePage(1));
        }
    }
}
