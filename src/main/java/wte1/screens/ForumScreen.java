/*
 * Lists the forum partitions fetched with a "gfp" request and opens the themes screen for one of
 * them when it is selected. A navigation menu, opened by bottom button 1 and labelled "Меню",
 * reloads the list, starts a title search or opens the communication menu. A search passes its
 * keywords to the themes screen with set type -2, while a partition selection uses -1 and passes
 * the partition itself. The list is not paged, so each response replaces every partition at once.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.communications.CommunicationMenu;
import wte.communications.ForumPartition;
import wte.communications.ForumPartitionParser;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ForumScreen extends OldScrollableScreen {
	private ForumPartition[] partitions;
	
	private final RTextForm searchForm;
	private final ROldMenu navigationMenu;
	private final CommunicationMenu communicationMenu;

	public ForumScreen(ScreenContext context, RTextFormFactory textFormFactory, CommunicationMenu communicationMenu) {
	    super(context);
		
		// Single-field form whose text acceptForm reads as the search keywords.
		searchForm = textFormFactory.create(30, "Ключевые слова");
		navigationMenu = menuHandler.createMenu(new String[] { "Обновить", "Поиск по заголовкам", "Перейти к..." });
		this.communicationMenu = communicationMenu;
	}

	@Override
	public void set(short setType, Object params) {
		if (setType == 1) {
			getPartitions();
		}
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		String headerText = "Разделы форума";
		return header.draw(graphics, drawingSettings, headerText, false);
	}
	
	@Override
	public void handleServerResponse(ResponseData response, String requestType) {
		if (requestType.equals("gfp")) {
			parsePartitions(response);
		}
	}
	
	@Override
	public void handleClickedBottomButton(short buttonNumber) {
		// Button 1 opens this screen's own menu; other buttons keep the inherited behaviour.
		if (buttonNumber == 1) {
			menuHandler.setMenu(navigationMenu);
		} else {
			super.handleClickedBottomButton(buttonNumber);
		}
	}

	@Override
	public void acceptForm(RTextForm form) {
		if (form == searchForm) {
			String searchText = searchForm.getFieldText(0);
			// An empty search is refused with a message and no screen switch.
			if (searchText.equals("")) {
				lightbox.setInfo("Недопустимое значение");
			} else {
				RList searchListProps = new RList(1);
				searchListProps.add(searchText);
				// Set type -2 tells the themes screen the list holds search text rather than a
				// partition.
				screensHandler.set(ScreenType.FORUM_THEMES, (short) -2, searchListProps, true);
			}
		}
	}
	
	@Override
	public void handleSelectInMenu(ROldMenu menu, String menuPos) {
		if (menu == navigationMenu) {
			if (menuPos.equals("Обновить")) {
				getPartitions();
			}
			if (menuPos.equals("Поиск по заголовкам")) {
				searchForm.setFieldText(0, "");
				formsHandler.setForm(searchForm);
			} else if (menuPos.equals("Перейти к...")) {
				communicationMenu.set();
			}
		}
	}
	
	@Override
	public ROldBottomButtonTexts getBottomButtonTexts() {
		ROldBottomButtonTexts bottomButtonTexts = super.getBottomButtonTexts();
		bottomButtonTexts.left = "Меню";
		return bottomButtonTexts;
	}
	
	@Override
	protected void select(int position, String selectedComponentName) {
		ForumPartition partition = partitions[position];
		
		RList topicsListProps = new RList(1);
		topicsListProps.add(partition);
		// Set type -1 passes the chosen partition as the only list item.
		screensHandler.set(ScreenType.FORUM_THEMES, (short) -1, topicsListProps, true);
	}

	private void getPartitions() {
		serverConnection.sendRequest("gfp");
	}
	
	private void parsePartitions(ResponseData request) {
		// The response has only a byte element count followed by that many partitions, with no
		// total count, because the list is not paged.
		int componentsCount = request.getByte();
		partitions = new ForumPartition[componentsCount];
		for (int i = 0; i < partitions.length; i++) {
			partitions[i] = ForumPartitionParser.parse(request);
		}
		setComponents(partitions);
	}
}
