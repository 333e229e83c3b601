/*
 * Base for screens that show one page of a longer list. The user can change page with left and
 * right keys, with a drag, with the navigation menu or with a page-number form. Each path turns a
 * page number into a start place through PagesHelper and calls the subclass get with the page
 * size. This class reads place and totalCount but never assigns them, so its page math relies on
 * subclasses keeping them current. draw reserves rows for an optional count header and an optional
 * page footer around the scrollable content.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.paging.RPageChangeDragHandler;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;

import wte.common.Colors;
import wte.common.CommonForms;

import wte1.screen.PagesHelper;
import wte1.screen.ScreenContext;
import wte1.screen.ScrollablePagesScreenParams;

public abstract class ScrollablePagesScreen extends OldScrollableScreen {

	/**
	 * Captured in setComponents and used only for the count header.
	 */
	private int componentsCount;
	private final RPageChangeDragHandler pageChangeDragHandler = new RPageChangeDragHandler();
	protected final ROldMenu navigationMenu = menuHandler.createMenu();
	protected int place;
	/**
	 * Start place of the most recently requested page, recorded before the subclass is asked to
	 * load it.
	 */
	protected int savedNewPlace;
	protected int totalCount;
	/**
	 * Updated on each draw for the drag handler, so it is 0 until the first draw.
	 */
	private int savedScreenWidth;
	protected ScrollablePagesScreenParams pagesScreenParams;

	protected ScrollablePagesScreen(ScreenContext context) {
		super(context);
		int pageElementsCount = storageHandler.getElementsPerPageCount();
		pagesScreenParams = new ScrollablePagesScreenParams(pageElementsCount);
	}
	
	@Override
	public void handleKeyboardEvent(RKeyboardEvent event) {
		if (event.key == RKey.LEFT) {
			// Left and right first scroll the data horizontally. The page changes only when the
			// scroller cannot move any further.
			if (!dataScroller.moveLeft()) {
				changePage(-1);
			}
		} else if (event.key == RKey.RIGHT) {
			if (!dataScroller.moveRight()) {
				changePage(1);
			}
		} else {
			super.handleKeyboardEvent(event);
		}
	}

	@Override
	public void handleClickedBottomButton(short number)  {
		if (number == 1) {
			// Button 1 is the "Меню" button; the subclass decides how the navigation menu is
			// filled and shown.
			setMenu(navigationMenu);
		} else {
			super.handleClickedBottomButton(number);
		}
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (commonForms.is(form, CommonForms.PAGE_TYPE)) {
			int newPage = form.getFieldInt(0);
			int pagesCount = PagesHelper.getPagesCount(totalCount, pagesScreenParams.pageElementsCount);
			// Valid pages are 1 to pagesCount. With 5 pages, entering 0 or 6 only shows the error
			// message.
			if (newPage > 0 && newPage <= pagesCount) {
				toPage(newPage);
			} else {
				lightbox.setInfo("Недопустимое значение");
			}
		}
	}
	
	@Override
	public void handleDragEvent(RDragEvent event) {
		// The scroller consumes the drag first. Otherwise the handler returns a page delta, where
		// 0 means no page change.
		if (dataScroller.handleDragEvent(event)) {
			return;
		}
		int value = pageChangeDragHandler.handle(event, savedScreenWidth);
		if (value != 0) {
			changePage(value);
		}
	}
	
	@Override
	public void handleSelectInMenu(ROldMenu menu, String text) {
		if (menu == navigationMenu) {
			if (text.equals("Обновить")) {
				// Refresh reloads the first page rather than the current one.
				toPage(1);
			} else if (text.equals("След.")) {
				changePage(1);
			} else if (text.equals("Пред.")) {
				changePage(-1);
			} else if (text.equals("К странице")) {
				formsHandler.setForm(commonForms.getForm(CommonForms.PAGE_TYPE));
			}
		}
	}
	
	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts texts = super.getBottomButtonTexts();
		texts.left = "Меню";
		return texts;
	}
	
	@Override
	protected void draw(RGraphics g, RDrawingSettings drawingSettings, int y, int height) {
		// рисуем заголовок
		savedScreenWidth = drawingSettings.width;
		int newHeight = height;
		int newY = y;
		g.setColor(Colors.TEXT);
		// With rowHeight 20, y 0 and height 300, showing both lines draws content from y 20 with
		// height 260. The page string is then drawn at y 280.
		if (pagesScreenParams.showCount) {
			String listPlaceHeader = PagesHelper.getListPlaceHeader(place, componentsCount, totalCount);
			g.drawStringXCenter(listPlaceHeader, savedScreenWidth, newY);
			newHeight -= drawingSettings.rowHeight;
			newY += drawingSettings.rowHeight;
		}
		// рисуем номер страницы
		if (pagesScreenParams.showPages) {
			newHeight -= drawingSettings.rowHeight;
			String str = PagesHelper.getPageString(place, pagesScreenParams.pageElementsCount, totalCount);
			g.drawStringXCenter(str, savedScreenWidth, y + height - drawingSettings.rowHeight);
		}
		// рисуем остальные данные
		super.draw(g, drawingSettings, newY, newHeight);
	}
	
	@Override
	protected void setComponents(RDrawableComponent[] components) {
		componentsCount = components.length;
		super.setComponents(components);
	}

	protected void loadFirstPage() {
		get(0);
	}

	/**
	 * Subclasses load count elements starting at startPlace.
	 */
	protected abstract void get(int startPlace, int count);

	protected abstract void setMenu(ROldMenu menu);
	
	/**
	 * "След." is added only before the last page, "Пред." only after the first, and "К странице"
	 * only when there are more than two pages.
	 */
	protected void addNavigationToMenu(RList parameters) {
		parameters.add("Обновить");
		int currentPage = PagesHelper.getCurrentPage(place, pagesScreenParams.pageElementsCount);
		int pagesCount = PagesHelper.getPagesCount(totalCount, pagesScreenParams.pageElementsCount);
		if (currentPage < pagesCount) {
			parameters.add("След.");
		}
		if (currentPage > 1) {
			parameters.add("Пред.");
		}
		if (pagesCount > 2) {
			parameters.add("К странице");
		}
	}
	
	private void changePage(int change) {
		int currentPage = PagesHelper.getCurrentPage(place, pagesScreenParams.pageElementsCount);
		int pagesCount = PagesHelper.getPagesCount(totalCount, pagesScreenParams.pageElementsCount);
		int newPage = currentPage + change;
		// A change that would leave the range 1 to pagesCount is ignored silently, for example -1
		// on page 1.
		if (newPage > 0 && newPage <= pagesCount) {
			toPage(newPage);
		}
	}
	
	private void toPage(int newPage) {
		get(PagesHelper.getPlaceFromPage(newPage, pagesScreenParams.pageElementsCount));
	}
	
	/**
	 * Single-argument overload that always requests a full page.
	 */
	private void get(int newPlace) {
		savedNewPlace = newPlace;
		get(newPlace, pagesScreenParams.pageElementsCount);
	}

}
