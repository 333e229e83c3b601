/*
 * Static arithmetic for paged lists, where place is a zero-based offset into the full list and
 * pages count from one. The string helpers turn these numbers into headers.
 */
package wte1.screen;

import regent3000.core.RMath;

public class PagesHelper {
    public static String getListPlaceHeader(int place, int count, int totalCount) {
        // Shows a one-based inclusive range: place 20, count 10, totalCount 57 gives "21 - 30 из
        // 57".
        return (place + 1) + " - " + (place + count) + " из " + totalCount;
    }

    public static String getPageString(int place, int pageElementsCount, int totalCount) {
        int currentPage = getCurrentPage(place, pageElementsCount);
        int pagesCount = getPagesCount(totalCount, pageElementsCount);

        return getPageString(currentPage, pagesCount);
    }

    public static String getPageString(int page, int pagesCount) {
        return "Страница " + page + " из " + pagesCount;
    }

    public static int getCurrentPage(int place, int pageElementsCount) {
        // The division is done in double, so a zero page size does not throw here. Offset 25 at 10
        // per page gives 2.5; if RMath.floor takes that to 2, the page is 3.
        return RMath.floor(place * 1.0 / pageElementsCount) + 1;
    }

    public static int getPagesCount(int totalCount, int pageElementsCount) {
        int pagesCount = RMath.floor(totalCount * 1.0 / pageElementsCount);

        // Adds one page for a partial tail. With 57 items at 10 per page the quotient 5 gives 50,
        // which is not 57, so the result is 6. With 50 items it stays 5, and with zero items it is
        // 0.
        if (pagesCount * pageElementsCount != totalCount) {
            pagesCount++;
        }

        return pagesCount;
    }

    public static int getPlaceFromPage(int page, int pageElementsCount) {
        // Gives the offset of a page's first element, the inverse of getCurrentPage: page 3 at 10
        // per page is offset 20.
        return (page - 1) * pageElementsCount;
    }
}
