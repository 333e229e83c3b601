/*
 * Lets the player choose a level, an item type and a stat for a new yellow item, shows a preview,
 * and asks the server to create it at a cost in particles equal to the level. The three choices
 * are kept in fields. Every change, whether from the level form, the type menu or the stat menu,
 * calls setComponents, which rebuilds the whole list from those fields and from the shared
 * PlayerState. The central button asks for confirmation. create then checks the balance locally
 * before sending the request, and the particle count in the reply is written back to PlayerState
 * before the screen is rebuilt.
 */
package wte2.players.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollableScreen;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.common.Colors;
import wte.common.FormsHandler;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;

import wte2.drawing.Wte2Header;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;

public class Wte2ItemOfEastCreationScreen extends RScrollableScreen {
	
	/**
	 * Name given to the stat row so that select can recognise it; the level and type rows use
	 * their visible labels as names instead.
	 */
	private static final String STAT_NAME_KEY = "statName";
	
	/**
	 * These codes are sent to the server as the st parameter and also key the stat-name map.
	 */
	private final static int STAT_ATTACK = 1;
	private final static int STAT_DEFENSE = 2;
	private final static int STAT_HP = 3;
	
	private final static Map<Integer, String> statTypeToName = buildStatTypeToName();
	
	/**
	 * Defaults used when the screen is first shown: level 1, helmet, attack.
	 */
	private int selectedLevel = 1;
	private int selectedItemType = ItemType.HELMET;
	private int selectedStatType = STAT_ATTACK;
	
	private final RScreenSwitcher screenSwitcher;
	private final Wte2Header header;
	private final PlayerStateRepository playerStateRepository;
	private final FormsHandler formsHandler;
	private final RMenu menu;
	private final RLightbox lightbox;
	private final WteServerConnection serverConnection;
	
	/**
	 * Replaced on every rebuild; select indexes into this list, so its order has to match the
	 * components passed to the scroller.
	 */
	private List<RDrawableComponent> components;
	private final RTextForm levelForm;
	
	public Wte2ItemOfEastCreationScreen(
			RDataScrollerFactory dataScrollerFactory,
			RScreenSwitcher screenSwitcher,
			Wte2Header header,
			PlayerStateRepository playerStateRepository,
			FormsHandler formsHandler,
			RMenu menu,
			RLightbox lightbox,
			WteServerConnection serverConnection,
			RTextFormFactory textFormFactory) {
		super(dataScrollerFactory);
		this.screenSwitcher = screenSwitcher;
		this.header = header;
		this.playerStateRepository = playerStateRepository;
		this.formsHandler = formsHandler;
		this.menu = menu;
		this.lightbox = lightbox;
		this.serverConnection = serverConnection;
		
		// Created once so that acceptForm can recognise it by identity.
		levelForm = textFormFactory.create(2, "Уровень");
	}
	
	@Override
	public void set(short setType, Object object) {
		// Ignores setType and object and always rebuilds, so the particle count shown is re-read
		// each time the screen is set.
		setComponents();
	}
	
	@Override
	public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
		return header.draw(graphics, drawingSettings, "Создать вещь Востока");
	}
	
	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings drawingRegion) {
		graphics.setColor(Colors.TEXT);
		super.drawBody(graphics, drawingSettings, drawingRegion.bodyDrawingY, drawingRegion.bodyHeight);
	}
	
	@Override
	public RBottomButtonsState getBottomButtonsState() {
		RBottomButtonsState bottomButtonsState = new RBottomButtonsState();
		bottomButtonsState.centralButtonState = new RBottomButtonState("Создать", this::tryCreate);
		bottomButtonsState.rightButtonState = new RBottomButtonState("Назад", screenSwitcher::goBackInHistory);
		return bottomButtonsState;
	}
	
	@Override
	public void acceptForm(RTextForm form) {
		if (form == levelForm) {
			// The typed value is taken as is and becomes both the preview level and the cost.
			selectedLevel = levelForm.getFieldInt(0);
			setComponents();
		}
	}
	
	@Override
	protected void select(int componentIndex) {
		String clickableName = components.get(componentIndex).getName();
		// Clicks are dispatched by component name; any other name, such as the preview item's
		// empty name, does nothing.
		if (clickableName.equals("Уровень")) {
			// Clears the previous entry so the form opens empty.
			levelForm.setFieldText(0, "");
			formsHandler.setForm(levelForm);
		} else if (clickableName.equals("Тип")) {
			setItemTypeMenu();
		} else if (clickableName.equals(STAT_NAME_KEY)) {
			setStatTypeMenu();
		}
	}
	
	private void setComponents() {
		PlayerState playerState = playerStateRepository.get();
		components = new ArrayList<>();
		RStringComponent textComponent = new RStringComponent("У вас " + getParticlesString(playerState.player.particlesOfEast));
		components.add(textComponent);
		RStringComponent levelComponent = new RStringComponent("Уровень: " + selectedLevel, "Уровень");
		components.add(levelComponent);
		String itemTypeName = ItemTypeNameProvider.get(selectedItemType);
		RStringComponent typeComponent = new RStringComponent("Тип: " + itemTypeName, "Тип");
		components.add(typeComponent);
		String statTypeName = statTypeToName.get(selectedStatType);
		RStringComponent statComponent = new RStringComponent("Параметр: " + statTypeName, STAT_NAME_KEY);
		components.add(statComponent);
		PlayerItem item = buildItem();
		PlayerItemComponent itemComponent = new PlayerItemComponent(item, Colors.TEXT);
		components.add(itemComponent);
		// The cost equals the selected level, the same value create compares with the balance.
		RStringComponent cost = new RStringComponent("Стоимость: " + getParticlesString(selectedLevel));
		components.add(cost);
		super.setComponents(components);
	}
	
	private void tryCreate() {
		lightbox.setConfirmation("Создать вещь Востока за " + getParticlesString(selectedLevel) + "?", this::create);
	}
	
	private void create() {
		PlayerState playerState = playerStateRepository.get();
		// Example: level 12 with 10 particles shows an info message and sends no request.
		if (selectedLevel > playerState.player.particlesOfEast) {
			lightbox.setInfo("У вас недостаточно частиц");
			return;
		}
		RequestParams requestParams = new RequestParams("2cioe");
		requestParams.add("l", selectedLevel);
		requestParams.add("it", selectedItemType);
		requestParams.add("st", selectedStatType);
		// The PlayerState read here is the one the callback updates once the reply arrives.
		serverConnection.sendRequest(requestParams, response -> parseItemCreationResponse(playerState, response));
	}
	
	private void parseItemCreationResponse(PlayerState playerState, ResponseData response) {
		// The reply carries only the new particle count as a short; the screen is rebuilt so the
		// balance line shows it.
		playerState.player.particlesOfEast = response.getShort();
		setComponents();
		lightbox.setInfo("Вещь успешно создана");
	}
	
	// Preview of the item that will be created with the selected parameters
	private PlayerItem buildItem() {
		PlayerItem playerItem = new PlayerItem();
		// Id 0 and yellow are fixed because this is a local preview, not a server item.
		playerItem.id = 0;
		playerItem.type = selectedItemType;
		playerItem.color = ItemColor.YELLOW;
		playerItem.level = selectedLevel;
		// Only the chosen stat gets a value; health is doubled. Example: level 12 with health
		// chosen gives hp 24, hpRegen 12/5+2 = 4, resistance 12/10+1 = 2 and mana 20.
		playerItem.attack = selectedStatType == STAT_ATTACK ? selectedLevel : 0;
		playerItem.defense = selectedStatType == STAT_DEFENSE ? selectedLevel : 0;
		playerItem.hp = selectedStatType == STAT_HP ? selectedLevel * 2 : 0;
		playerItem.hpRegen = selectedLevel / 5 + 2;
		playerItem.mana = 20;	
		playerItem.resistance = selectedLevel / 10 + 1;
		return playerItem;
	}
	
	private static Map<Integer, String> buildStatTypeToName() {
		Map<Integer, String> statTypeToName = new HashMap<>();
		statTypeToName.put(STAT_ATTACK, "Атака");
		statTypeToName.put(STAT_DEFENSE, "Защита");
		statTypeToName.put(STAT_HP, "Здоровье");
		return statTypeToName;
	}
	
	@Override
	public boolean tryUpdate() {
		return false;
	}
	
	private static String getParticlesString(int particlesCount) {
		// Picks the word form for the count from three forms for one, few and many.
		return RStrings.getWithNumberCase(particlesCount, "частица", "частицы", "частиц");
	}
	
	private void setItemTypeMenu() {
		RMenuItemsList menuItems = new RMenuItemsList();
		for (int itemType : ItemType.ALL_TYPES) {
			// Each lambda captures its own loop value, so the chosen entry sets exactly that type
			// and then rebuilds the screen.
			menuItems.add(ItemTypeNameProvider.get(itemType), () -> {
				selectedItemType = itemType;
				setComponents();
			});
		}
		menu.show(menuItems);
	}
	
	private void setStatTypeMenu() {
		RMenuItemsList statTypeMenuItems = new RMenuItemsList();
		// Entries appear in HashMap key iteration order, not in an order the code defines.
		for (int statType : statTypeToName.keySet()) {
			statTypeMenuItems.add(statTypeToName.get(statType), () -> {
				selectedStatType = statType;
				setComponents();
			});
		}
		menu.show(statTypeMenuItems);
	}
	
}
