/*
 * Shows the player's army: a row of unit pictures on top and a scrollable list of the chosen
 * unit's stats, items and abilities below it. updateCurrentUnitInfo rebuilds that list whenever
 * the row index changes or the shared PlayerState changes. Picking a row does one of three things:
 * it offers a paid stat upgrade for all units, explains a stat that cannot be bought, or offers to
 * take off an item. Each server reply changes the PlayerState from the repository and then
 * rebuilds the list. The bottom buttons depend on unitSelectionContext, which set() assigns. set()
 * must run before drawing, because currentUnitIndex stays -1 until the list is first built.
 */
package wte2.players;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScroller;
import regent3000.drawing.scrolling.RImagesRow;
import regent3000.drawing.scrolling.RScrollbar;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;
import regent3000.view.RTouchEvent;

import wte.ExitMenu;
import wte.common.Colors;
import wte.common.FormsHandler;
import wte.common.GameId;
import wte.communications.CommunicationMenu;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.HelpScreen;

import wte2.auction.Wte2AuctionCurrentLotsScreen;
import wte2.battles.BattleContextParser;
import wte2.battles.Wte2BattleScreen;
import wte2.battles.raids.RaidRoomsStateUpdater;
import wte2.drawing.Wte2Header;
import wte2.players.items.PlayerItem;
import wte2.players.items.PlayerItemComponent;
import wte2.players.items.PlayerItemsListScreenSetType;
import wte2.players.items.Wte2PlayerItemsScreen;
import wte2.players.units.PlayerUnit;
import wte2.players.units.PlayerUnitParser;
import wte2.players.units.PlayerUnitUpgradableStatComponent;
import wte2.ratings.Wte2RatingScreen;
import wte2.units.UnitAbility;
import wte2.units.UnitAbilityComponent;
import wte2.units.UnitStatComponent;
import wte2.units.UnitType;
import wte2.units.UnitTypeProvider;

public class Wte2PlayerScreen implements RScreen {
    /**
     * Component names given to scroller rows and matched again in select(). A row renamed here but
     * not there would fall through every branch and do nothing.
     */
    private static final String MANA_ROW_NAME = "mana";
    private static final String HP_REGEN_ROW_NAME = "hpRegen";
    private static final String MANA_REGEN_ROW_NAME = "manaRegen";
    private static final String RESISTANCE_ROW_NAME = "resistance";
    /**
     * Item rows are named this prefix followed by the item id, for example "item42". select()
     * parses the id back from the text after the prefix.
     */
    private static final String ITEM_ROW_PREFIX = "item";
    
    private static final String ATTACK_ROW_NAME = "attack";
    private static final String DEFENSE_ROW_NAME = "defense";
    private static final String HP_ROW_NAME = "hp";
    
    /**
     * Sent as the "type" parameter of the upgrade request. UPGRADE_STAT_HP also makes
     * upgradeUnitsStat show a step of 2 instead of 1, matching the hp += 2 applied in select().
     */
    private static final int UPGRADE_STAT_ATTACK = 1;
    private static final int UPGRADE_STAT_DEFENSE = 2;
    private static final int UPGRADE_STAT_HP = 3;
    
    private final RDataScroller unitInfoScroller;
    private final RImagesRow unitImagesRow;
    
    private final PlayerStateRepository playerStateRepository;
    private final PlayerStateUpdater playerStateUpdater;
    
    private final RMenu menu;
    private final RLightbox lightbox;
    private final RScreenSwitcher screenSwitcher;
    private final Wte2Header header;
    private final WteServerConnection serverConnection;
    private final CommunicationMenu communicationMenu;
    private final ExitMenu exitMenu;
    private final FormsHandler formsHandler;
    private final RaidRoomsStateUpdater raidRoomsStateUpdater;
    
    private final RTextForm battleLevelForm;
    
    /**
     * Index into player.units of the unit whose info the scroller holds. It is -1 until the first
     * build, so the first call of updateCurrentUnitInfo never skips.
     */
    private int currentUnitIndex = -1;
    
    /**
     * Non-null only after set() with UNIT_SELECTION. It switches the bottom buttons from
     * menu/battle to confirm/cancel.
     */
    private PlayerScreenUnitSelectionContext unitSelectionContext;
    /**
     * Last level accepted in the battle level form, or -1 if none was accepted.
     * chooseSoloBattleLevel uses it to prefill the form.
     */
    private int savedBattleLevel = -1;
    
    public Wte2PlayerScreen(
            RScrollbar scrollbar,
            PlayerStateRepository playerStateRepository,
            PlayerStateUpdater playerStateUpdater,
            RMenu menu,
            RLightbox lightbox,
            RScreenSwitcher screenSwitcher,
            Wte2Header header,
            WteServerConnection serverConnection,
            CommunicationMenu communicationMenu,
            ExitMenu exitMenu,
            RLayerFactory layerFactory,
            RTextFormFactory textFormFactory,
            FormsHandler formsHandler,
            RaidRoomsStateUpdater raidRoomsStateUpdater) {
        unitInfoScroller = new RDataScroller(scrollbar, Images.listCursor, 10.0);
        unitImagesRow = new RImagesRow(layerFactory);
        this.playerStateRepository = playerStateRepository;
        this.playerStateUpdater = playerStateUpdater;
        this.menu = menu;
        this.lightbox = lightbox;
        this.screenSwitcher = screenSwitcher;
        this.header = header;
        this.serverConnection = serverConnection;
        this.communicationMenu = communicationMenu;
        this.exitMenu = exitMenu;
        this.formsHandler = formsHandler;
        this.raidRoomsStateUpdater = raidRoomsStateUpdater;
        
        // Checked by identity in acceptForm, so only this instance starts a battle. Field 0 holds
        // the level as an integer.
        battleLevelForm = textFormFactory.create(10, "Уровень битвы");
    }
    
    /**
     * Builds the image array in the same order as player.units, so the row's current index can be
     * used directly as a unit index. This assumes the player has at least one unit. The refresh is
     * forced because units or costs may have changed while the screen was away.
     */
    @Override
    public void set(short setType, Object parameter) {
        PlayerState playerState = playerStateRepository.get();
        
        RImage[] unitImages = new RImage[playerState.player.units.size()];
        for (int i = 0; i < playerState.player.units.size(); i++) {
            unitImages[i] = UnitTypeProvider.get(playerState.player.units.get(i).typeId).image;
        }
        
        unitImagesRow.set(Images.mapCursor, unitImages);
        
        updateCurrentUnitInfo(true);
        
        if (setType == PlayerScreenSetType.UNIT_SELECTION) {
            unitSelectionContext = (PlayerScreenUnitSelectionContext) parameter;
        } else {
            unitSelectionContext = null;
        }
    }
    
    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        PlayerState playerState = playerStateRepository.get();
        return header.drawWithGold(graphics, drawingSettings, "Ваша армия", playerState);
    }
    
    @Override
    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenSettings) {
        PlayerState playerState = playerStateRepository.get();
        // Relies on set() having run, so that currentUnitIndex points at an existing unit.
        UnitType currentUnitType = UnitTypeProvider.get(playerState.player.units.get(currentUnitIndex).typeId);
        
        int y = screenSettings.bodyDrawingY;
        
        // Each part returns or advances y. The unit name sits one rowHeight below the image row,
        // and the scroller gets the height left from y to bodyHeight.
        y = unitImagesRow.draw(graphics, drawingSettings, y);
        graphics.setColor(Colors.TEXT);
        graphics.drawStringXCenter(currentUnitType.name, drawingSettings.width, y);
        y += drawingSettings.rowHeight;
        
        RRectangle scrollerDrawingRect = new RRectangle(
                0, y,
                drawingSettings.width, screenSettings.bodyHeight - y
        );
        unitInfoScroller.draw(graphics, drawingSettings, scrollerDrawingRect, false);
    }
    
    @Override
    public void handleKeyboardEvent(RKeyboardEvent event) {
        // When the image row takes the event, the selected unit may have changed. The refresh is
        // not forced, so it costs nothing if the index stayed the same.
        if (unitImagesRow.tryHandleKeyboardEvent(event)) {
            updateCurrentUnitInfo(false);
            return;
        }
        
        switch (event.key) {
            // up
            case RKey.UP:
                unitInfoScroller.changePointer(-1);
                break;
                
            // down
            case RKey.DOWN:
                unitInfoScroller.changePointer(1);
                break;
                
            // select
            case RKey.FIRE:
                // FIRE acts on the scroller's selected row, the same as a touch that the scroller
                // reports as a selection.
                select();
                break;
        }
    }
    
    @Override
    public void handleTouchEvent(RTouchEvent event) {
        if (unitImagesRow.tryHandleTouchEvent(event)) {
            updateCurrentUnitInfo(false);
            return;
        }
        
        // Only a touch the scroller reports as a selection triggers select(). Other touches just
        // move or scroll the list.
        if (unitInfoScroller.handleTouchEvent(event)) {
            select();
        }
    }

    @Override
    public void handleDragEvent(RDragEvent event) {
        if (unitImagesRow.tryHandleDragEvent(event)) {
            updateCurrentUnitInfo(false);
            return;
        }
        
        // Drags outside the image row only scroll the info list and never select.
        unitInfoScroller.handleDragEvent(event);
    }
    
    @Override
    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState state = new RBottomButtonsState();
        
        // Normal browsing shows Menu and battle buttons. Selection mode replaces them with confirm
        // and cancel buttons that return to the screen that asked for a unit.
        if (unitSelectionContext == null) {
            state.leftButtonState = new RBottomButtonState("Меню", this::setMainMenu);
            state.centralButtonState = new RBottomButtonState("В бой", this::chooseSoloBattleLevel);
        } else {
            PlayerState playerState = playerStateRepository.get();
            // The unit is read when the state is built, so Confirm passes the id of the unit shown
            // at that moment. The screen set type comes from the context.
            PlayerUnit unit = playerState.player.units.get(currentUnitIndex);
            
            state.leftButtonState = new RBottomButtonState(
                    "Подтвердить",
                    () -> screenSwitcher.set(
                            unitSelectionContext.screenClass,
                            unitSelectionContext.confirmationScreenSetType,
                            Integer.valueOf(unit.id)
                    )
            );
            
            // Cancel returns to the same calling screen with its cancellation set type and no
            // parameter.
            state.rightButtonState = new RBottomButtonState(
                    "Отмена",
                    () -> screenSwitcher.set(
                            unitSelectionContext.screenClass,
                            unitSelectionContext.cancellationScreenSetType,
                            null
                    )
            );
        }
        
        return state;
    }
    
    @Override
    public boolean tryUpdate() {
        // Returns false on every call; all refreshing here is driven by events and server replies.
        return false;
    }
    
    @Override
    public void acceptForm(RTextForm form) {
        if (form == battleLevelForm) {
            PlayerState playerState = playerStateRepository.get();
            int battleLevel = battleLevelForm.getFieldInt(0);
            
            // Accepted levels run from 1 to maxCompletedSoloLevel + 1. For example, with
            // maxCompletedSoloLevel 4, entering 6 is rejected, and the post-decrement builds the
            // message with 6, then 5. Entering 5 is accepted.
            if (battleLevel <= 0) {
                lightbox.setInfo("Уровень битвы не может быть меньше 1");
                return;
            } else if (battleLevel > playerState.player.maxCompletedSoloLevel + 1) {
                lightbox.setInfo("Для участия в бою " + (battleLevel--) + " уровня нужного сначала победить в бою " + (battleLevel) + " уровня");
                return;
            }
            
            // Stored only after validation, so the next opening of the form offers the last level
            // actually started.
            savedBattleLevel = battleLevel;
            startSoloBattle(battleLevel);
        }
    }
    
    private void select() {
        // Dispatches on the name of the highlighted row. Upgradable stats start a purchase, plain
        // stats show an explanation, and item rows offer unequipping. Any other name, such as an
        // ability row, does nothing.
        String componentName = unitInfoScroller.getSelectedComponentName();
        PlayerState playerState = playerStateRepository.get();
        Player player = playerState.player;
        
        if (componentName.equals(ATTACK_ROW_NAME)) {
            // The cost passed is the current one. The setter and the stat change run only after
            // the server confirms, so nothing changes locally if the request never succeeds.
            upgradeUnitsStat(
                    "атаку", player.unitsAttackUpgradeCost, UPGRADE_STAT_ATTACK,
                    newCost -> player.unitsAttackUpgradeCost = newCost,
                    unit -> unit.attack++
            );
        } else if (componentName.equals(DEFENSE_ROW_NAME)) {
            upgradeUnitsStat(
                    "защиту", player.unitsDefenseUpgradeCost, UPGRADE_STAT_DEFENSE,
                    newCost -> player.unitsDefenseUpgradeCost = newCost,
                    unit -> unit.defense++
            );
        } else if (componentName.equals(HP_ROW_NAME)) {
            upgradeUnitsStat(
                    "здоровье", player.unitsHpUpgradeCost, UPGRADE_STAT_HP,
                    newCost -> player.unitsHpUpgradeCost = newCost,
                    unit -> unit.hp += 2
            );
        } else if (componentName.equals(HP_REGEN_ROW_NAME)) {
            lightbox.setInfo("Регенерацию здоровья (добавление здоровья между волнами боя) можно увеличить с помощью вещей и улучшений в бою");
        } else if (componentName.equals(MANA_ROW_NAME)) {
            lightbox.setInfo("Начальную ману можно увеличить с помощью вещей. Мана используется для усиления в 2 раза способностей юнита на один ход");
        } else if (componentName.equals(MANA_REGEN_ROW_NAME)) {
            lightbox.setInfo("Регенерацию маны (добавление маны между волнами боя) можно увеличить с помощью улучшений в бою");
        } else if (componentName.equals(RESISTANCE_ROW_NAME)) {
            lightbox.setInfo("Сопротивление (снижение получаемого урона при нападении и обороне) можно увеличить с помощью вещей и улучшений в бою");
        } else if (componentName.startsWith(ITEM_ROW_PREFIX)) {
            // "item42" gives the id 42, which is sent to the server as "id".
            int itemId = Integer.parseInt(componentName.substring(ITEM_ROW_PREFIX.length()));
            // Copied into a local because the lambda would otherwise read the field when the reply
            // arrives. By then the user may have moved to another unit.
            int unitIndex = currentUnitIndex;
            
            lightbox.setConfirmation(
                    "Снять вещь?",
                    () -> {
                        RequestParams requestParams = new RequestParams("2uepi");
                        requestParams.add("id", itemId);
                        
                        serverConnection.sendRequest(
                                requestParams,
                                data -> {
                                    // The server returns the whole updated unit. It replaces the
                                    // entry at the index selected when the item was chosen, and
                                    // the list is then rebuilt.
                                    PlayerUnit playerUnit = PlayerUnitParser.parse(data);
                                    playerState.player.units.set(unitIndex, playerUnit);
                                    
                                    updateCurrentUnitInfo(true);
                                }
                        );
                    }
            );
        }
    }
    
    /**
     * A player with no completed solo level goes straight into level 1 without the form. Otherwise
     * the form is prefilled, for example with 4 when maxCompletedSoloLevel is 3 and no level was
     * saved yet.
     */
    private void chooseSoloBattleLevel() {
        PlayerState playerState = playerStateRepository.get();
        if (playerState.player.maxCompletedSoloLevel == 0) {
            startSoloBattle(1);
        } else {
            int battleLevel = savedBattleLevel;
            if (battleLevel <= 0) {
                battleLevel = playerState.player.maxCompletedSoloLevel + 1;
            }
            
            battleLevelForm.setFieldValue(0, battleLevel);
            formsHandler.setForm(battleLevelForm);
        }
    }
    
    /**
     * The parsed battle context is stored on the shared PlayerState before the switch, so the
     * battle screen can read it from the repository when it is set.
     */
    private void startSoloBattle(int battleLevel) {
        RequestParams requestParams = new RequestParams("2stsb");
        requestParams.add("bl", battleLevel);
        
        serverConnection.sendRequest(
                requestParams,
                data -> {
                    PlayerState ps = playerStateRepository.get();
                    // ps is fetched again inside the callback rather than captured, so the context
                    // lands on whatever state the repository holds when the reply arrives.
                    ps.battleContext = BattleContextParser.parse(data);
                    
                    screenSwitcher.set(Wte2BattleScreen.class);
                }
        );
    }

    /**
     * Builds a fresh list on each call. The communication and exit menus append their own entries
     * at the positions where they are called, which fixes where they appear among these items.
     */
    private void setMainMenu() {
        RMenuItemsList menuItemsList = new RMenuItemsList();
        
        menuItemsList.add(
                "Вещи",
                () -> screenSwitcher.set(Wte2PlayerItemsScreen.class, PlayerItemsListScreenSetType.SHOWING, null)
        );
        
        menuItemsList.add(
                "Аукцион",
                () -> screenSwitcher.set(Wte2AuctionCurrentLotsScreen.class)
        );
        
        // Raids are reached through the updater rather than a direct screen switch.
        menuItemsList.add("Рейды", raidRoomsStateUpdater::update);
        
        communicationMenu.addToList(menuItemsList);
        
        menuItemsList.add(
                "Обновить",
                () -> playerStateUpdater.update()
        );
        
        menuItemsList.add(
                "Рейтинг",
                this::setRatingMenu
        );
        
        menuItemsList.add(
                "Справка",
                () -> screenSwitcher.set(HelpScreen.class, GameId.WTE2)
        );
        
        menuItemsList.add(
                "WTE 1",
                () -> screenSwitcher.set(GlobalMapScreen.class)
        );
        
        exitMenu.addToList(menuItemsList);
        
        menu.show(menuItemsList);
    }
    
    /**
     * One entry per key of Wte2RatingScreen.typeIdToLabel, in that map's key iteration order. Each
     * key is unboxed into its own local so every lambda opens the rating type it was built for.
     */
    private void setRatingMenu() {
        RMenuItemsList menuItemsList = new RMenuItemsList();
        
        for (Integer integer : Wte2RatingScreen.typeIdToLabel.keySet()) {
            int type = integer;
            menuItemsList.add(
                    Wte2RatingScreen.typeIdToLabel.get(Integer.valueOf(type)),
                    () -> screenSwitcher.set(Wte2RatingScreen.class, Integer.valueOf(type))
            );
        }
        
        menu.show(menuItemsList);
    }
    
    /**
     * The confirmation text shows the step (2 for HP, 1 otherwise) and the cost as it was when
     * select() ran. Gold is checked when the user confirms, not when the dialog opens.
     */
    private void upgradeUnitsStat(String label, int cost, int type, Consumer<Integer> costSetter, Consumer<PlayerUnit> statUpgrader) {
        PlayerState playerState = playerStateRepository.get();
        
        int upgrade = type == UPGRADE_STAT_HP ? 2 : 1;
        
        lightbox.setConfirmation(
                "Увеличить " + label + " всех юнитов на " + upgrade + " за " + cost + " золота?",
                () -> {
                    // A local check only; a request is never sent when gold is below the cost. For
                    // example, gold 90 against cost 100 shows the info box and stops.
                    if (playerState.player.gold < cost) {
                        lightbox.setInfo("Недостаточно золота");
                        return;
                    }
                    
                    RequestParams requestParams = new RequestParams("2upus");
                    requestParams.add("type", type);
                    
                    serverConnection.sendRequest(
                            requestParams,
                            data -> {
                                // On success the old cost is subtracted and the int read from the
                                // reply becomes the new cost. The stat is then raised on every
                                // unit in player.units, not only the one shown. For example, gold
                                // 150 with cost 100 leaves 50, and each unit gains 1 attack.
                                playerState.player.gold -= cost;
                                costSetter.accept(data.getInt());
                                
                                for (PlayerUnit unit : playerState.player.units) {
                                    statUpgrader.accept(unit);
                                }
                                
                                // Forced because the index is unchanged but the values and costs
                                // shown are not.
                                updateCurrentUnitInfo(true);
                            }
                    );
                }
        );
    }
    
    /**
     * Without forceUpdate, nothing is rebuilt when the image row still points at the same unit.
     * After changes to the unit or the costs, callers pass true.
     */
    private void updateCurrentUnitInfo(boolean forceUpdate) {
        int unitIndex = unitImagesRow.getCurrentIndex();
        if (unitIndex == currentUnitIndex && !forceUpdate) {
            return;
        }
        
        currentUnitIndex = unitIndex;
        
        PlayerState playerState = playerStateRepository.get();
        PlayerUnit playerUnit = playerState.player.units.get(currentUnitIndex);
        
        // Mixed component types go into one list. The row order is three upgradable stats, four
        // plain stats, one row per item, then abilities.
        List components = new ArrayList<>();
        
        // Upgradable rows also carry the current upgrade cost for all units, taken from the player
        // rather than the unit.
        components.add(new PlayerUnitUpgradableStatComponent(
                ATTACK_ROW_NAME,
                Images.attack,
                playerUnit.attack,
                playerState.player.unitsAttackUpgradeCost
        ));
        
        components.add(new PlayerUnitUpgradableStatComponent(
                DEFENSE_ROW_NAME,
                Images.defense,
                playerUnit.defense,
                playerState.player.unitsDefenseUpgradeCost
        ));
        
        components.add(new PlayerUnitUpgradableStatComponent(
                HP_ROW_NAME,
                Images.hp,
                playerUnit.hp,
                playerState.player.unitsHpUpgradeCost
        ));
        
        components.add(new UnitStatComponent(
                HP_REGEN_ROW_NAME,
                Images.hpRegen,
                playerUnit.hpRegen
        ));
        
        components.add(new UnitStatComponent(
                MANA_ROW_NAME,
                Images.mana,
                playerUnit.maxMana
        ));
        
        components.add(new UnitStatComponent(
                MANA_REGEN_ROW_NAME,
                Images.manaRegen,
                playerUnit.manaRegen
        ));
        
        components.add(new UnitStatComponent(
                RESISTANCE_ROW_NAME,
                Images.resistance,
                playerUnit.resistance
        ));
        
        // Each item row is named with the prefix plus its id, which select() relies on to find the
        // item to take off.
        for (PlayerItem item : playerUnit.items) {
            components.add(new PlayerItemComponent(item, Colors.TEXT, ITEM_ROW_PREFIX + item.id));
        }
        
        // Abilities appear in UnitAbility.ALL_ABILITIES order, filtered by RMath.has on the unit's
        // abilities value.
        for (int ability : UnitAbility.ALL_ABILITIES) {
            if (RMath.has(playerUnit.abilities, ability)) {
                components.add(new UnitAbilityComponent(ability));
            }
        }
        
        // The whole list is replaced each time, so rows always reflect the PlayerState at the
        // moment of the call.
        unitInfoScroller.set(components, true, true);
    }
}
