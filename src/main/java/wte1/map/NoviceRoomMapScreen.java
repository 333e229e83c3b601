/*
 * Runs the map screen for the training room: it adds tutorial hints, a main menu, a spell and
 * movement menu for the selected unit, and castle attacks on top of the inherited full-size map.
 * Player input arrives as bottom-button codes and menu selections. These read the inherited shared
 * state (currentUnit, lookCoor, movingPathsGroup, gameState) to pick an action. Server requests
 * tagged "upd" and "atnc" come back through handleServerResponse and are handled here; other
 * request types are passed to the parent. Hints are shown at fixed points: when the view is set,
 * when a unit is selected, when the cursor moves onto a foreign unit, and after action animations
 * finish.
 */
package wte1.map;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.menu.ROldMenu;

import wte.ExitMenu;
import wte.common.GameHintsHandler;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.magic.BuffActionsProvider;
import wte1.magic.HealActionsProvider;
import wte1.magic.MagicAction;
import wte1.map.full_size.FullSizeMapScreen;
import wte1.map.full_size.FullSizeMapScreenContext;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.units.Unit;
import wte1.units.UnitsHelper;

public class NoviceRoomMapScreen extends FullSizeMapScreen {

    private final GameHintsHandler gameHintsHandler;
    private final HealActionsProvider healActionsProvider;
    private final BuffActionsProvider buffActionsProvider;

    private final RMenu menu;
    private final ExitMenu exitMenu;
    /**
     * Built once from menuHandler and reused for every selected unit. handleSelectInMenu tells it
     * apart from other menus by reference, so it must stay the same instance.
     */
    private final ROldMenu unitMenu;

    // Init

    public NoviceRoomMapScreen(ScreenContext screenContext, FullSizeMapScreenContext fullSizeMapScreenContext,
            GameHintsHandler gameHintsHandler, HealActionsProvider healActionsProvider, BuffActionsProvider buffActionsProvider,
            RMenu menu, ExitMenu exitMenu) {
        // The same 102 is handed to the units list screen, both from the central button and from
        // the main menu.
        super(screenContext, fullSizeMapScreenContext, 102);
        this.gameHintsHandler = gameHintsHandler;
        this.healActionsProvider = healActionsProvider;
        this.buffActionsProvider = buffActionsProvider;
        this.menu = menu;
        this.exitMenu = exitMenu;

        unitMenu = menuHandler.createMenu();
    }

    // Parent

    @Override
    public void set(short paramId, Object param) {
        // Every paramId, including those passed on to the parent, expects an RList. Any other
        // object throws ClassCastException here.
        RList params = (RList) param;
        if (paramId == ScreenSetType.SHOW_COOR) {
            Coordinates lookCoor = (Coordinates) params.get(0);
            // A previously selected unit is deselected before the view jumps, and the welcome hint
            // is then shown.
            if (currentUnit != null) {
                removeUnitSelection();
            }
            showCoor(lookCoor);
            gameHintsHandler.show(
                "Добро пожаловать в игру. Для выбора юнита кликните по его иконке в панели слева "
                    + "или по клетке с юнитами нужное количество раз");
        } else if (paramId == ScreenSetType.SHOW_UNIT) {
            Unit unit = (Unit) params.get(0);
            // The view moves to the unit's cell first, then the unit is selected. The selectUnit
            // override also shows the movement hint.
            showCoor(unit.coor);
            selectUnit(unit);
        } else {
            super.set(paramId, params);
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings ds) {
        return header.draw(g, ds, "Комната обучения", true);
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }

    @Override
    public void handleServerResponse(ResponseData data, String requestType) {
        // "upd" answers come from updateState, and "atnc" answers come from attackObject.
        if (requestType.equals("upd")) {
            handleUpdateStateResponse(data);
        } else if (requestType.equals("atnc")) {
            handleAttackNoviceCastleResponse(data);
        } else {
            super.handleServerResponse(data, requestType);
        }
    }

    @Override
    public void handleClickedBottomButton(short buttonCode) {
        // A non-negative animation index means a unit action is still playing, so every button is
        // ignored until it ends.
        if (currentUnitActionAnimationIndex >= 0) {
            return;
        }
        // These conditions match the left-button text in getBottomButtonTexts. With no selection,
        // the main menu opens. With the view on the selected unit's cell, the unit menu opens.
        // Otherwise the next alternative path is chosen. If none applies, the press does nothing.
        if (buttonCode == 1) {
            if (currentUnit == null) {
                setMainMenu();
            } else if (lookCoor.equals(currentUnit.coor)) {
                setUnitMenu();
            } else if (movingPathsGroup.hasAlternativeWays()) {
                movingPathsGroup.selectNextPath();
            }
        } else if (buttonCode == 2) {
            removeUnitSelection();
        } else if (buttonCode == 3) {
            // When the looked-at cell holds units, they are viewed. The view starts at the
            // selected unit's index if that unit stands on this cell, and at 0 otherwise. An empty
            // cell opens the units list instead.
            if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)) {
                int unitIndex = 0;
                if (currentUnit != null && lookCoor.equals(currentUnit.coor)) {
                    unitIndex = getCurrentUnitIndex();
                }
                viewCoor(lookCoor, unitIndex);
            } else {
                RList params = new RList(1);
                params.add(102);
                screensHandler.set(ScreenType.UNITS_LIST, (short) -1, params, true);
            }
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String action) {
        if (menu == unitMenu) {
            // Heal names are checked before buff names, so a name known to both providers runs as
            // a heal.
            if (healActionsProvider.has(action)) {
                healUnits(healActionsProvider.get(action).type, 0);
            } else if (buffActionsProvider.has(action)) {
                buffUnit(buffActionsProvider.get(action).type, 0);
            } else if (action.equals("Обновить")) {
                updateState();
            } else if (action.equals("Передвинуть всех")) {
                // This only flips the movement mode and closes the menu. The next move then uses
                // the new mode.
                isMultipleUnitsSelect = true;
                menuHandler.close();
            } else if (action.equals("Передвинуть одного")) {
                isMultipleUnitsSelect = false;
                menuHandler.close();
            }
        } else {
            super.handleSelectInMenu(menu, action);
        }
    }

    // FullSizeMapScreen

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts() {
        // Fields left unset stay at their defaults, so a button with no matching case shows no
        // text.
        ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
        if (currentUnit == null) {
            texts.left = "Меню";
        } else if (lookCoor.equals(currentUnit.coor)) {
            texts.left = "Меню";
        } else if (movingPathsGroup.hasAlternativeWays()) {
            texts.left = "След. путь";
        }

        // The central text follows button 3: "Юниты" when the cell has units, and "Ваши войска"
        // for the units list when nothing is selected.
        if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)) {
            texts.central = "Юниты";
        } else if (currentUnit == null) {
            texts.central = "Ваши войска";
        }

        if (currentUnit != null) {
            texts.right = "Отмена";
        }

        return texts;
    }

    @Override
    protected void attackObject() {
        // only the novice castle object can be attacked here
        if (gameState.objectsOnMap.get(gameState.roomId, lookCoor).type == MapObjectType.NOVICE_CASTLE) {
            RequestParams params = new RequestParams("atnc");
            params.add("un", currentUnit.id);
            packMovingPath(params);
            serverConnection.sendRequest(params);
        } else {
            lightbox.setInfo("Неизвестный тип объекта");
        }
    }

    @Override
    protected void move(int moveX, int moveY) {
        super.move(moveX, moveY);
        // The base move runs first so lookCoor is current. The attack hint appears only when the
        // new cell holds units owned by another user.
        if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)
                && gameState.unitsOnMap.get(gameState.roomId, lookCoor).getOwnerId() != gameState.userId) {
            gameHintsHandler.show("Для нападения выберите юнита, затем наведите курсор на клетку с противником "
                    + "и кликните по ней. Здоровье :хп вашего юнита уменьшится в зависимости от защиты :защита противника, "
                    + ":хп противника - от атаки :атака юнита");
        }
    }

    @Override
    protected void selectUnit(Unit unit) {
        super.selectUnit(unit);
        gameHintsHandler.show("Для перемещения юнитов на другую клетку переведите курсор на неё и кликните по этой клетке");
    }

    @Override
    protected void unitActionAnimationsAreFinished() {
        super.unitActionAnimationsAreFinished();
        // Once the user has no units left, the restart hint is shown instead of the gameplay
        // hints.
        if (gameState.getUserUnits().isEmpty()) {
            gameHintsHandler.show(
                "Воскрешать своих юнитов в комнате обучения нельзя. При потере всех юнитов можно начать комнату заново: Меню->\"Начать заново\"");
        } else {
            String[] hints = new String[] {
                "Мобы контратакуют после нападения или перемещения рядом с ними. Здоровье :хп вашего юнита уменьшается в зависимости от атаки :атака моба, :хп моба - от защиты :защита вашего юнита",
                "За нанесение урона мобам ваши юниты получают опыт. За убийство мобов вы получаете кристаллы :crystal",
                "У юнитов есть способности. На каждое использование тратится 1 мана :мана . Если :мана юнита кончается, способность перестаёт дейстовать", };
            gameHintsHandler.show(hints);
        }
    }

    // Private

    private void setUnitMenu() {
        RList unitMenuList = new RList();
        // Spells, refresh and the move toggle are listed only when the current path has size 1.
        // Otherwise an empty list is set and still shown.
        if (movingPathsGroup.getCurrentPath().getSize() == 1) {
            int abilities = UnitsHelper.getFullAbilities(currentUnit);
            // The ability bits are taken from UnitsHelper.getFullAbilities. Flag 32 adds every
            // heal spell name and flag 1024 adds every buff spell name, in provider order.
            if (RMath.has(abilities, 32)) {
                MagicAction[] healSpells = healActionsProvider.getAll();
                for (MagicAction healSpell : healSpells) {
                    unitMenuList.add(healSpell.name);
                }
            }
            if (RMath.has(abilities, 1024)) {
                MagicAction[] buffSpells = buffActionsProvider.getAll();
                for (MagicAction buffSpell : buffSpells) {
                    unitMenuList.add(buffSpell.name);
                }
            }
            unitMenuList.add("Обновить");
            // The toggle appears only when more than one unit shares the cell. Its label offers
            // the mode opposite to the current one.
            if (gameState.unitsOnMap.get(gameState.roomId, currentUnit.coor).getCount() > 1) {
                unitMenuList.add(isMultipleUnitsSelect ? "Передвинуть одного" : "Передвинуть всех");
            }
        }
        unitMenu.setMenuList(unitMenuList);
        menuHandler.setMenu(unitMenu);
    }

    private void setMainMenu() {
        RMenuItemsList menuList = new RMenuItemsList();
        menuList.add("Обновить", this::updateState);
        menuList.add("Ваши войска", () -> {
            RList params = new RList(1);
            params.add(102);
            screensHandler.set(ScreenType.UNITS_LIST, (short) -1, params, true);
        });
        // Restarting needs a confirmation first. Then "rnr" is sent with the room id, and its
        // reply is parsed into user state, with the view moved to the returned coordinate.
        menuList.add("Начать заново", () -> {
            lightbox.setConfirmation("Начать заново?", () -> {
                RequestParams params = new RequestParams("rnr");
                params.add("ri", gameState.roomId);
                serverConnection.sendRequest(params, (data) -> {
                    Coordinates coor = gameStateParser.parseUserState(data);
                    showCoor(coor);
                });
            });
        });
        // The exit menu appends its own items after the room's three items, before the menu is
        // shown.
        exitMenu.addToList(menuList);
        menu.show(menuList);
    }

    private void updateState() {
        RequestParams params = new RequestParams("upd");
        // The reply comes back through handleServerResponse as "upd" and reaches
        // handleUpdateStateResponse.
        params.add("pl", lookCoor);
        params.add("ri", gameState.roomId);
        serverConnection.sendRequest(params);
    }

    private void handleUpdateStateResponse(ResponseData response) {
        Coordinates coor = gameStateParser.parseUserState(response);
        // After fresh state is parsed, the selection is kept only if units remain at the selected
        // unit's cell and getCurrentUnitIndex finds it (index ≥ 0). Otherwise the unit is
        // deselected before the view moves.
        if (currentUnit != null) {
            if (gameState.unitsOnMap.contains(gameState.roomId, currentUnit.coor)) {
                int currentUnitIndex = getCurrentUnitIndex();
                if (currentUnitIndex < 0) {
                    removeUnitSelection();
                }
            } else {
                removeUnitSelection();
            }
        }
        showCoor(coor);
    }

    private void handleAttackNoviceCastleResponse(ResponseData response) {
        // The selection is cleared before the state is replaced. The screen then switches to the
        // global map, centred on the coordinate parsed from the reply.
        removeUnitSelection();
        Coordinates coor = gameStateParser.parseUserState(response);
        RList params = new RList(1);
        params.add(coor);
        screensHandler.set(ScreenType.GLOBAL_MAP, ScreenSetType.SHOW_COOR, params, false);
        gameHintsHandler.show(
            "Теперь у вас есть свой замок на глобальной карте. Улучшать здания можно через Меню->\"Ваш замок\", "
                + "воскрешать юнитов и нанимать новых - через Меню->\"Войска\"");
    }

}
