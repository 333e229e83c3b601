/*
 * Runs the global map screen, turning screen-set codes, bottom-button clicks, form submissions,
 * menu selections and server responses into changes to the shared game state inherited from
 * FullSizeMapScreen. Actions that need the server build a RequestParams with a short request type
 * and send it; the reply later arrives in handleServerResponse, which dispatches on that same type
 * to a handler that updates gameState and the view. Castle attacks depend on call order:
 * attackObject stores a UnitsMovement before sending, and handleAttackCastleResponse reads it
 * back. Menus are rebuilt from the current selection and state each time they open, and
 * bottom-button labels use the same conditions as the click handler.
 */
package wte1.map.global_map;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RNumbers;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.ExitMenu;
import wte.accounts.AccountRight;
import wte.common.CurrencyHelper;
import wte.common.GameHintsHandler;
import wte.common.GameId;
import wte.common.Strings;
import wte.communications.CommunicationMenu;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.magic.BuffActionsProvider;
import wte1.magic.HealActionsProvider;
import wte1.magic.MagicAction;
import wte1.map.MapObject;
import wte1.map.MapObjectType;
import wte1.map.UnitsMovement;
import wte1.map.full_size.FullSizeMapScreen;
import wte1.map.full_size.FullSizeMapScreenContext;
import wte1.map.state.MapStateUnitHelper;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.screens.HelpScreen;
import wte1.screens.RatingScreen;
import wte1.screens.UserProfileScreen;
import wte1.units.Unit;
import wte1.units.UnitTypeHelper;
import wte1.units.UnitsHelper;
import wte1.units.UnitsOnCoor;

import wte2.players.PlayerStateRepository;
import wte2.players.PlayerStateUpdater;

/**
 * Extends FullSizeMapScreen and uses its inherited state (currentUnit, lookCoor, gameState,
 * movingPathsGroup, lightbox, the handlers and serverConnection) rather than keeping its own copy
 * of the map state.
 */
public class GlobalMapScreen extends FullSizeMapScreen {

    private final GameHintsHandler gameHintsHandler;

    /**
     * Supply the magic action names that setUnitMenu lists and that handleSelectInMenu matches
     * selections against, so one provider feeds both the menu and its lookup.
     */
    private final HealActionsProvider healActionsProvider;
    private final BuffActionsProvider buffActionsProvider;

    /**
     * Invoked only from the "WTE 2" entry of the first game menu.
     */
    private final PlayerStateUpdater playerStateUpdater;

    /**
     * Switches screens by class (help, user profile), while the inherited screensHandler switches
     * by ScreenType code.
     */
    private final RScreenSwitcher screenSwitcher;

    /**
     * communicationMenu and exitMenu only add their own entries to the list built in
     * setFirstGameMenu; menu then shows that list.
     */
    private final CommunicationMenu communicationMenu;
    private final ExitMenu exitMenu;
    private final RMenu menu;

    /**
     * Created once in the constructor; handleSelectInMenu tells them apart by reference, so they
     * must not be replaced with new instances.
     */
    private final ROldMenu gameSecondMenu;
    private final ROldMenu unitMenu;
    private final ROldMenu ratingMenu;
    private final ROldMenu armyMenu;
    private final ROldMenu mapMenu;

    /**
     * Compared by reference in acceptForm to decide how the submitted fields are read.
     */
    private final RTextForm showCoorForm;
    private final RTextForm teleportUnitForm;

    public GlobalMapScreen(ScreenContext screenContext,
                           FullSizeMapScreenContext mapScreenContext,
                           GameHintsHandler gameHintsHandler,
                           HealActionsProvider healActionsProvider, BuffActionsProvider buffActionsProvider,
                           PlayerStateUpdater playerStateUpdater, PlayerStateRepository playerStateRepository,
                           RScreenSwitcher screenSwitcher, RTextFormFactory textFormFactory,
                           CommunicationMenu communicationMenu, ExitMenu exitMenu,
                           RMenu menu) {
        super(screenContext, mapScreenContext, 100);

        this.gameHintsHandler = gameHintsHandler;

        this.healActionsProvider = healActionsProvider;
        this.buffActionsProvider = buffActionsProvider;

        this.playerStateUpdater = playerStateUpdater;

        this.screenSwitcher = screenSwitcher;

        this.communicationMenu = communicationMenu;
        this.exitMenu = exitMenu;
        this.menu = menu;

        // These labels are compared character for character in handleSelectInMenu, so any change
        // to one must be made in both places or the entry stops doing anything.
        gameSecondMenu = menuHandler.createMenu(new String[]{
                "\u041a\u0443\u0437\u043d\u0438\u0446\u0430",
                "\u0420\u0435\u0439\u0442\u0438\u043d\u0433",
                "\u041a\u043b\u0430\u043d",
                "\u0418\u0441\u0442\u043e\u0440\u0438\u044f \u043d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0439",
                "\u0421\u043f\u0440\u0430\u0432\u043a\u0430",
                "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430",
                "\u041c\u043e\u0439 \u043f\u0440\u043e\u0444\u0438\u043b\u044c",
                "\u041b\u0430\u0432\u043a\u0430 \u0412\u043e\u0441\u0442\u043e\u043a\u0430"
        });
        // unitMenu and mapMenu start empty; setUnitMenu and setMapMenu fill them with a fresh list
        // each time they are opened.
        unitMenu = menuHandler.createMenu();
        // Any selection other than the label that returns to the first game menu is passed to
        // RatingScreen.getRatingType as a rating name.
        ratingMenu = menuHandler.createMenu(Strings.RATINGS_HEADERS_MENU_LIST);
        // Three fixed labels; the third returns to the first game menu.
        armyMenu = menuHandler.createMenu(new String[]{"\u0412\u0430\u0448\u0438 \u0432\u043e\u0439\u0441\u043a\u0430",
                "\u041d\u0430\u0435\u043c \u0432\u043e\u0439\u0441\u043a", "\u041d\u0430\u0437\u0430\u0434"});
        mapMenu = menuHandler.createMenu();
        // showCoorForm fields are read as two ints; teleportUnitForm reads an int id and one text
        // field that acceptForm splits on a comma.
        showCoorForm = textFormFactory.create(new int[]{4, 4}, new String[]{"X", "Y"});
        teleportUnitForm = textFormFactory.create(new int[]{10, 9}, new String[]{"id", "X,Y"});
    }

    /**
     * params is cast to RList before the code is checked, so callers must pass an RList (or null)
     * even for codes handled by the superclass.
     */
    @Override
    public void set(short code, Object params) {
        RList listParams = (RList) params;

        // Drops any current unit selection before moving the view, so the new view does not keep
        // an old selection.
        if (code == ScreenSetType.SHOW_COOR) {
            Coordinates coor = (Coordinates) listParams.get(0);
            if (currentUnit != null) {
                removeUnitSelection();
            }
            showCoor(coor);
        } else if (code == ScreenSetType.SHOW_UNIT) {
            Unit unit = (Unit) listParams.get(0);
            showCoor(unit.coor);
            selectUnit(unit);
        } else {
            super.set(code, listParams);
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings settings) {
        return header.draw(graphics, settings, true);
    }

    /**
     * "teun" only shows a message and changes no local state; request types not handled here fall
     * through to the superclass.
     */
    @Override
    public void handleServerResponse(ResponseData responseData, String requestType) {
        if (requestType.equals("upd")) {
            handleUpdateStateResponse(responseData);
        } else if (requestType.equals("rcue")) {
            handleRestoreCastleUnitsEnergyResponse();
        } else if (requestType.equals("teun")) {
            lightbox.setInfo("\u0423\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u0434\u0435\u043b\u0430\u043d\u043e");
        } else if (requestType.equals("atca")) {
            handleAttackCastleResponse(responseData);
        } else if (requestType.equals("atmi")) {
            handleAttackMineResponse(responseData);
        } else {
            super.handleServerResponse(responseData, requestType);
        }
    }

    /**
     * Clicks are ignored while a unit action animation is running (index 0 or more).
     */
    @Override
    public void handleClickedBottomButton(short buttonIndex) {
        if (currentUnitActionAnimationIndex >= 0) {
            return;
        }

        // Button 1 checks the same conditions that getBottomButtonTexts uses for the left label,
        // button 2 those for the right label, and button 3 those for the central label. For
        // example, with a unit selected, the view on another cell and alternative paths available,
        // button 1 moves to the next path.
        if (buttonIndex == 1) {
            if (currentUnit == null) {
                setFirstGameMenu();
            } else if (lookCoor.equals(currentUnit.coor)) {
                setUnitMenu();
            } else if (movingPathsGroup.hasAlternativeWays()) {
                movingPathsGroup.selectNextPath();
            }
        } else if (buttonIndex == 2) {
            if (currentUnit != null) {
                removeUnitSelection();
            } else {
                menuHandler.setMenu(gameSecondMenu);
                gameHintsHandler.show("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044e \u043e\u0431 \u0430\u0441\u043f\u0435\u043a\u0442\u0430\u0445 \u0438\u0433\u0440\u044b \u043c\u043e\u0436\u043d\u043e \u043d\u0430\u0439\u0442\u0438 \u0432 \u0441\u043f\u0440\u0430\u0432\u043a\u0435. \u041f\u043e\u0434\u0441\u043a\u0430\u0437\u043a\u0438 \u043c\u043e\u0436\u043d\u043e \u043e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430");
            }
        } else if (buttonIndex == 3) {
            if (needToShowCastleUnitsEnergyRestoration()) {
                restoreCastleUnitsEnergy();
            } else if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)) {
                // When the view is on the selected unit's cell, the viewer opens at that unit's
                // index; for any other cell it starts at 0.
                int unitIndex;
                if (currentUnit != null && lookCoor.equals(currentUnit.coor)) {
                    unitIndex = getCurrentUnitIndex();
                } else {
                    unitIndex = 0;
                }
                viewCoor(lookCoor, unitIndex);
            } else if (currentUnit == null) {
                // Same UNITS_LIST request (value 100, set code -1) as the army menu's first entry.
                RList listParams = new RList(1);
                listParams.add(100);
                screensHandler.set(ScreenType.UNITS_LIST, (short) -1, listParams, true);
            }
        }
    }

    @Override
    public void acceptForm(RTextForm form) {
        if (form == showCoorForm) {
            // Both fields are parsed with getFieldInt and the view is centred on the result.
            int x = showCoorForm.getFieldInt(0);
            int y = showCoorForm.getFieldInt(1);
            showCoor(new Coordinates(x, y));
        } else if (form == teleportUnitForm) {
            int unitId = teleportUnitForm.getFieldInt(0);
            // "12,34" splits into ["12","34"], giving x 12 and y 34; text with no comma gives
            // fewer than two parts and returns without sending anything, and parts after the
            // second are ignored.
            String[] parts = RStrings.split(teleportUnitForm.getFieldText(1), ",");
            if (parts.length < 2) {
                return;
            }

            int x = RNumbers.parseInt(parts[0]);
            int y = RNumbers.parseInt(parts[1]);

            // Only the request is sent here; the reply is handled under "teun" in
            // handleServerResponse.
            RequestParams requestParams = new RequestParams("teun");
            requestParams.add("uid", unitId);
            requestParams.add("x", x);
            requestParams.add("y", y);
            serverConnection.sendRequest(requestParams);
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String selectedMenuItem) {
        // Each branch tests the menu by reference first, then compares the selected label against
        // the exact strings used when that menu was built.
        if (menu == gameSecondMenu) {
            if (selectedMenuItem.equals("\u041a\u0443\u0437\u043d\u0438\u0446\u0430")) {
                screensHandler.set(ScreenType.SMITHY);
            } else if (selectedMenuItem.equals("\u0420\u0435\u0439\u0442\u0438\u043d\u0433")) {
                menuHandler.setMenu(ratingMenu);
            } else if (selectedMenuItem.equals("\u041a\u043b\u0430\u043d")) {
                screensHandler.set(ScreenType.CLAN);
            } else if (selectedMenuItem.equals("\u0418\u0441\u0442\u043e\u0440\u0438\u044f \u043d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0439")) {
                screensHandler.set(ScreenType.ATTACK_HISTORY, ScreenSetType.SHOW_FOR_USER, null, true);
            } else if (selectedMenuItem.equals("\u0421\u043f\u0440\u0430\u0432\u043a\u0430")) {
                screenSwitcher.set(HelpScreen.class, GameId.WTE1);
            } else if (selectedMenuItem.equals("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430")) {
                screensHandler.set(ScreenType.ACCOUNT_SETTINGS);
            } else if (selectedMenuItem.equals("\u041c\u043e\u0439 \u043f\u0440\u043e\u0444\u0438\u043b\u044c")) {
                screenSwitcher.set(UserProfileScreen.class, gameState.userName);
            } else if (selectedMenuItem.equals("\u041b\u0430\u0432\u043a\u0430 \u0412\u043e\u0441\u0442\u043e\u043a\u0430")) {
                screensHandler.set((short) 25);
            }
        } else if (menu == mapMenu) {
            // The map menu is closed before the chosen action runs, so forms or other screens
            // opened below are not stacked on it.
            menuHandler.close();

            if (selectedMenuItem.equals("\u041c\u0438\u043d\u0438\u043a\u0430\u0440\u0442\u0430")) {
                // Minimap parameters in order: current look coordinate, 100, forward code 11, and
                // an empty list; the last argument false differs from the other screen switches
                // here, which pass true.
                RList listParams = new RList(4);
                listParams.add(lookCoor);  // look coor
                listParams.add(100);
                listParams.add(11);  // forward code
                listParams.add(new RList());
                screensHandler.set(ScreenType.MINIMAP, ScreenSetType.SHOW_COOR, listParams, false);
            }

            if (selectedMenuItem.equals("\u041f\u0435\u0440\u0435\u0439\u0442\u0438 \u043a \u043a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u0430\u043c")) {
                formsHandler.setForm(showCoorForm);
            } else if (selectedMenuItem.equals("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0432\u0430\u0448 \u0437\u0430\u043c\u043e\u043a")) {
                showCoor(gameState.castleCoor);
            } else if (selectedMenuItem.equals("\u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442 \u044e\u043d\u0438\u0442\u0430")) {
                formsHandler.setForm(teleportUnitForm);
            } else if (selectedMenuItem.equals("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u0438 \u044e\u043d\u0438\u0442\u043e\u0432")) {
                // setMapMenu reads this flag to offer the opposite label next time.
                showUnitsPanels = true;
            } else if (selectedMenuItem.equals("\u0421\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u0438 \u044e\u043d\u0438\u0442\u043e\u0432")) {
                showUnitsPanels = false;
            } else if (selectedMenuItem.equals("\u041d\u0430\u0437\u0430\u0434")) {
                setFirstGameMenu();
            }
        } else if (menu == ratingMenu) {
            if (selectedMenuItem.equals("\u041d\u0430\u0437\u0430\u0434")) {
                setFirstGameMenu();
            } else {
                // Whatever getRatingType returns for the label becomes the single parameter of the
                // RATING screen with set code 1.
                short ratingType = RatingScreen.getRatingType(selectedMenuItem);

                RList listParams = new RList(1);
                listParams.add(ratingType);
                screensHandler.set(ScreenType.RATING, (short) 1, listParams, true);
            }
        } else if (menu == armyMenu) {
            if (selectedMenuItem.equals("\u0412\u0430\u0448\u0438 \u0432\u043e\u0439\u0441\u043a\u0430")) {
                RList listParams = new RList(1);
                listParams.add(100);
                screensHandler.set(ScreenType.UNITS_LIST, (short) -1, listParams, true);
            } else if (selectedMenuItem.equals("\u041d\u0430\u0435\u043c \u0432\u043e\u0439\u0441\u043a")) {
                screensHandler.set(ScreenType.BUY_UNITS);
            } else if (selectedMenuItem.equals("\u041d\u0430\u0437\u0430\u0434")) {
                setFirstGameMenu();
            }
        } else if (menu == unitMenu) {
            // Provider names are checked before the fixed labels, so a magic action whose name
            // equals a fixed label would take precedence; both calls pass 0 as the second
            // argument.
            if (healActionsProvider.has(selectedMenuItem)) {
                healUnits(healActionsProvider.get(selectedMenuItem).type, 0);
            } else if (buffActionsProvider.has(selectedMenuItem)) {
                buffUnit(buffActionsProvider.get(selectedMenuItem).type, 0);
            } else if (selectedMenuItem.equals("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c")) {
                updateState();
            } else if (selectedMenuItem.equals("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u0438\u043b\u044b")) {
                restoreCastleUnitsEnergy();
            } else if (selectedMenuItem.equals("\u041f\u0435\u0440\u0435\u0434\u0432\u0438\u043d\u0443\u0442\u044c \u0432\u0441\u0435\u0445")) {
                // These two labels only switch isMultipleUnitsSelect and close the menu;
                // setUnitMenu offers whichever label flips the current value.
                isMultipleUnitsSelect = true;
                menuHandler.close();
            } else if (selectedMenuItem.equals("\u041f\u0435\u0440\u0435\u0434\u0432\u0438\u043d\u0443\u0442\u044c \u043e\u0434\u043d\u043e\u0433\u043e")) {
                isMultipleUnitsSelect = false;
                menuHandler.close();
            }
        } else {
            super.handleSelectInMenu(menu, selectedMenuItem);
        }
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts() {
        // Each label mirrors one branch of handleClickedBottomButton.
        ROldBottomButtonTexts buttons = new ROldBottomButtonTexts();

        // With a unit selected, the view elsewhere and no alternative path, left stays null,
        // matching the click handler, which does nothing in that case.
        if (currentUnit == null) {
            buttons.left = "\u041c\u0435\u043d\u044e";
        } else if (lookCoor.equals(currentUnit.coor)) {
            buttons.left = "\u041c\u0435\u043d\u044e";
        } else if (movingPathsGroup.hasAlternativeWays()) {
            buttons.left = "\u0421\u043b\u0435\u0434. \u043f\u0443\u0442\u044c";
        }

        // central stays null when no condition holds, matching the click handler, which then does
        // nothing for button 3.
        if (needToShowCastleUnitsEnergyRestoration()) {
            buttons.central = "\u0421\u0438\u043b\u044b";
        } else if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)) {
            buttons.central = "\u042e\u043d\u0438\u0442\u044b";
        } else if (currentUnit == null) {
            buttons.central = "\u0412\u0430\u0448\u0438 \u0432\u043e\u0439\u0441\u043a\u0430";
        }

        // The right label always has a value: cancel when a unit is selected, otherwise the second
        // menu.
        if (currentUnit != null) {
            buttons.right = "\u041e\u0442\u043c\u0435\u043d\u0430";
        } else {
            buttons.right = "\u041c\u0435\u043d\u044e2";
        }

        return buttons;
    }

    @Override
    protected void attackObject() {
        // The object at lookCoor is read without a null check, so this is expected to run only
        // when an object is there.
        MapObject object = gameState.objectsOnMap.get(gameState.roomId, lookCoor);  // объект, на который идем
        if (object.type == MapObjectType.CASTLE) {
            // Only castles owned by "Neutral" can be attacked; any other owner gets an info
            // message and no request is sent.
            if (object.owner.equals("Neutral")) {
                lightbox.setConfirmation("\u0417\u0430\u0445\u0432\u0430\u0442\u0438\u0442\u044c \u0437\u0430\u043c\u043e\u043a?", () -> {
                    // These values are read when the player confirms, not when the dialog opens.
                    Coordinates fromCoor = currentUnit.coor;
                    Coordinates toCoor = getToCoor();

                    RequestParams requestParams = new RequestParams("atca");
                    requestParams.add("un", currentUnit.id);
                    packMovingPath(requestParams);
                    requestParams.add("ty", 1);
                    requestParams.add("ri", gameState.roomId);
                    packMapRequest(requestParams, fromCoor, toCoor);

                    // Stored as [castle coordinate, 1]; handleAttackCastleResponse reads index 0
                    // as the castle coordinate and index 1 as the attack result, so with 1 stored
                    // here it takes the branch for result 1.
                    RList additionalParams = new RList(2);
                    additionalParams.add(lookCoor);
                    additionalParams.add(1);
                    // Must be assigned before the request is sent, because the "atca" response
                    // handler reads unitsMovement.
                    unitsMovement = new UnitsMovement(currentUnit, fromCoor, toCoor, additionalParams);

                    serverConnection.sendRequest(requestParams);
                });
            } else {
                lightbox.setInfo("\u041d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0435 \u043d\u0430 \u0437\u0430\u043c\u043a\u0438 \u0434\u0440\u0443\u0433\u0438\u0445 \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u0432\u0440\u0435\u043c\u0435\u043d\u043d\u043e \u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u043e");
            }
        } else if (object.type == MapObjectType.MINE) {
            // Mines are attacked without confirmation and without storing a UnitsMovement; the
            // response handler instead reads lookCoor and the current path when the reply arrives.
            Coordinates fromCoor = currentUnit.coor;
            Coordinates toCoor = getToCoor();

            RequestParams requestParams = new RequestParams("atmi");
            requestParams.add("un", currentUnit.id);
            packMovingPath(requestParams);
            packMapRequest(requestParams, fromCoor, toCoor);

            serverConnection.sendRequest(requestParams);
        } else {
            lightbox.setInfo("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0442\u0438\u043f \u043e\u0431\u044a\u0435\u043a\u0442\u0430");
        }
    }

    private void setFirstGameMenu() {
        // Rebuilt on every call so that the lambdas and the communication and exit entries reflect
        // the current state. Entries run their own lambdas through RMenu instead of going through
        // handleSelectInMenu. Communication entries come after the first two items and exit
        // entries come last.
        RMenuItemsList menuItemsList = new RMenuItemsList();
        menuItemsList.add("\u0412\u0430\u0448 \u0437\u0430\u043c\u043e\u043a", () -> screensHandler.set(ScreenType.CASTLE));
        menuItemsList.add("\u0412\u043e\u0439\u0441\u043a\u0430", () -> menuHandler.setMenu(armyMenu));

        communicationMenu.addToList(menuItemsList);

        menuItemsList.add("WTE 2", () -> playerStateUpdater.update());
        menuItemsList.add("\u0412\u0435\u0449\u0438", () -> screensHandler.set(ScreenType.USER_ITEMS));
        menuItemsList.add("\u0410\u0443\u043a\u0446\u0438\u043e\u043d", () -> screensHandler.set(ScreenType.AUCTION_LOTS));
        menuItemsList.add("\u041a\u0430\u0440\u0442\u0430", this::setMapMenu);
        menuItemsList.add("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", this::updateState);

        exitMenu.addToList(menuItemsList);

        menu.show(menuItemsList);
    }

    private void setUnitMenu() {
        RList menuItems = new RList();

        // Entries are added only when the current path has exactly one entry; otherwise the menu
        // opens with an empty list.
        if (movingPathsGroup.getCurrentPath().getSize() == 1) {
            // RMath.has tests these combined abilities against 32 to list heal actions and against
            // 1024 to list buff actions; a unit matching both lists both groups.
            int abilities = UnitsHelper.getFullAbilities(currentUnit);

            if (RMath.has(abilities, 32)) {
                for (MagicAction magicAction : healActionsProvider.getAll()) {
                    menuItems.add(magicAction.name);
                }
            }

            if (RMath.has(abilities, 1024)) {
                for (MagicAction magicAction : buffActionsProvider.getAll()) {
                    menuItems.add(magicAction.name);
                }
            }

            menuItems.add("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c");

            if (needToShowCastleUnitsEnergyRestoration()) {
                menuItems.add("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u0438\u043b\u044b");
            }

            // The move-mode label is offered only when more than one unit stands on the selected
            // unit's cell.
            if (gameState.unitsOnMap.get(gameState.roomId, currentUnit.coor).getCount() > 1) {
                menuItems.add(isMultipleUnitsSelect
                        ? "\u041f\u0435\u0440\u0435\u0434\u0432\u0438\u043d\u0443\u0442\u044c \u043e\u0434\u043d\u043e\u0433\u043e"
                        : "\u041f\u0435\u0440\u0435\u0434\u0432\u0438\u043d\u0443\u0442\u044c \u0432\u0441\u0435\u0445");
            }
        }

        unitMenu.setMenuList(menuItems);
        menuHandler.setMenu(unitMenu);
    }

    private void setMapMenu() {
        RList menuItems = new RList();
        menuItems.add("\u041c\u0438\u043d\u0438\u043a\u0430\u0440\u0442\u0430");
        menuItems.add("\u041f\u0435\u0440\u0435\u0439\u0442\u0438 \u043a \u043a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u0430\u043c");
        menuItems.add("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0432\u0430\u0448 \u0437\u0430\u043c\u043e\u043a");
        // The teleport entry, and so the teleport form, is offered only to users with the ADMIN
        // right.
        if (gameState.hasUserType(AccountRight.ADMIN)) {
            menuItems.add("\u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442 \u044e\u043d\u0438\u0442\u0430");
        }
        menuItems.add(showUnitsPanels
                ? "\u0421\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u0438 \u044e\u043d\u0438\u0442\u043e\u0432"
                : "\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043f\u0430\u043d\u0435\u043b\u0438 \u044e\u043d\u0438\u0442\u043e\u0432");
        menuItems.add("\u041d\u0430\u0437\u0430\u0434");

        mapMenu.setMenuList(menuItems);
        menuHandler.setMenu(mapMenu);
    }

    /**
     * True only when the helper reports that restoration is needed and the view is on the player's
     * own castle; both the button labels and the button-3 click depend on this.
     */
    private boolean needToShowCastleUnitsEnergyRestoration() {
        if (!CastleUnitsEnergyRestorationHelper.needToRestore(gameState)) {
            return false;
        }
        return lookCoor.equals(gameState.castleCoor);
    }

    private void restoreCastleUnitsEnergy() {
        // The balance is checked locally first. For example, with 5 crystals and a cost of 8, a
        // message showing 8 and the ":crystal" token appears and no request is sent. Crystals are
        // deducted only when the "rcue" reply arrives.
        int crystalsCost = CastleUnitsEnergyRestorationHelper.getCrystalsCost(gameState);
        if (gameState.crystals < crystalsCost) {
            lightbox.setInfo("\u0414\u043b\u044f \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0441\u0438\u043b \u044e\u043d\u0438\u0442\u043e\u0432 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e "
                    + crystalsCost + " :crystal");
            return;
        }

        RequestParams params = new RequestParams("rcue");
        serverConnection.sendRequest(params);
    }

    private void handleRestoreCastleUnitsEnergyResponse() {
        // The cost is computed again from the current state when the reply arrives and subtracted
        // then.
        gameState.crystals -= CastleUnitsEnergyRestorationHelper.getCrystalsCost(gameState);
        UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, gameState.castleCoor);
        // Each unit on the castle cell gets mana reset to its type's value and hp to maxHp, and
        // the cell is re-sorted after the values change.
        for (Unit unit : unitsOnCoor.getAll()) {
            unit.mana = UnitTypeHelper.get(unit.typeId).mana;
            unit.hp = unit.maxHp;
        }
        unitsOnCoor.sortUnits();
    }

    private void updateState() {
        RequestParams requestParams = new RequestParams("upd");
        // Sends the current look coordinate and room id; the reply supplies the coordinate that
        // handleUpdateStateResponse centres on.
        requestParams.add("pl", lookCoor);
        requestParams.add("ri", gameState.roomId);
        serverConnection.sendRequest(requestParams);
    }

    private void handleUpdateStateResponse(ResponseData responseData) {
        // parseUserState reloads the state from the reply and returns the coordinate to show.
        Coordinates coor = gameStateParser.parseUserState(responseData);

        // The selection is kept only if units are still on the selected unit's cell and the unit
        // is still found there; a negative index means it is gone.
        if (currentUnit != null) {
            if (gameState.unitsOnMap.contains(gameState.roomId, currentUnit.coor)) {
                if (getCurrentUnitIndex() < 0) {
                    removeUnitSelection();
                }
            } else {
                removeUnitSelection();
            }
        }

        showCoor(coor);
    }

    private void handleAttackCastleResponse(ResponseData responseData) {
        // Reads the UnitsMovement stored by attackObject, so this handler depends on that call
        // having come first.
        Coordinates toCoor = unitsMovement.toCoor;
        Coordinates castleCoor = (Coordinates) unitsMovement.additionalParams.get(0);
        short attackResult = unitsMovement.additionalParams.getShort(1);
        MapObject castleObject = gameState.objectsOnMap.get(gameState.roomId, castleCoor);

        // Moved units are updated before the reply is read.
        updateMovedUnits();

        // Reply fields are read in a fixed order (int crystals, short gold income, unsigned byte
        // level, then map data); this order must match what the server writes.
        int crystalsEarned = responseData.getInt();
        if (crystalsEarned > 0) {
            gameState.crystals += crystalsEarned;
            lightbox.setInfo("\u0412\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 " + crystalsEarned + " :crystal");
        }
        castleObject.goldIncome = responseData.getShort();
        castleObject.level = responseData.getUnsignedByte();

        parseLoadedMap(responseData);
        if (attackResult == 2) {  // уничтожили замок
            castleObject.owner = "Neutral";
            castleObject.customName = "";
        } else if (attackResult == 1) {  // захватили замок
            if (gameState.unitsOnMap.contains(gameState.roomId, gameState.castleCoor)) {
                UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, gameState.castleCoor);
                int unitsCount = unitsOnCoor.getCount();
                // Units are copied into an array first because each remove changes the cell's
                // list, which would shift the indices being read.
                Unit[] units = new Unit[unitsCount];
                for (int i = 0; i < unitsCount; i++) {
                    units[i] = unitsOnCoor.get(i);
                }
                for (int i = 0; i < unitsCount; i++) {
                    Unit unit = units[i];
                    MapStateUnitHelper.remove(gameState, unit);
                    // Every unit at the old castle is moved to the captured castle's coordinate,
                    // re-registered through MapStateUnitHelper so the map index follows the new
                    // coordinate.
                    unit.coor = castleCoor;
                    MapStateUnitHelper.add(gameState, unit);
                }
            }

            castleObject.customName = gameState.castleName;

            // The old castle is reset to neutral, with an empty clan, level 0 and no custom name.
            if (gameState.objectsOnMap.contains(gameState.roomId, gameState.castleCoor)) {
                MapObject oldCastleObject = gameState.objectsOnMap.get(gameState.roomId, gameState.castleCoor);
                oldCastleObject.owner = "Neutral";
                oldCastleObject.clan = "";
                oldCastleObject.level = 0;
                oldCastleObject.customName = "";
            }

            // castleCoor is replaced only after the lookups above that use the old value;
            // assigning it earlier would make them hit the new castle.
            gameState.castleCoor = castleCoor;
            castleObject.owner = gameState.userName;
        }

        // The current unit is selected again and the view moves to the movement's destination
        // after the state changes.
        selectUnit(currentUnit);
        showCoor(toCoor);
    }

    private void handleAttackMineResponse(ResponseData responseData) {
        // The gold amount is read before parseLoadedMap consumes the rest of the reply.
        int goldEarned = responseData.getInt();
        gameState.gold += goldEarned;

        Coordinates mineCoor = lookCoor;
        // lookCoor is read when the reply arrives, so the view must still be on the mine for its
        // income to be zeroed.
        gameState.objectsOnMap.get(gameState.roomId, mineCoor).goldIncome = 0;

        parseLoadedMap(responseData);

        Coordinates toCoor = getToCoor();
        // The unit is moved only when the current path has more than one entry; with one entry it
        // stays on its cell.
        if (movingPathsGroup.getCurrentPath().getSize() > 1) {
            MapStateUnitHelper.remove(gameState, currentUnit);
            currentUnit.coor = toCoor;
            MapStateUnitHelper.add(gameState, currentUnit);
        }

        selectUnit(currentUnit);
        showCoor(toCoor);

        // The message shows the gold earned followed by the currency image for type 1.
        lightbox.setInfo("\u0412\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438: " + goldEarned + " "
                + CurrencyHelper.getImageString((short) 1));
    }
}
