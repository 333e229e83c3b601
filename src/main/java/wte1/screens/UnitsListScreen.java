/*
 * Lists units from one of three sources, chosen by the set type: the player's own units, the units
 * on one map cell, or a list supplied by the caller. set fills owner, headerText and the choice
 * array and hands them to the base class. select opens a context menu whose entries depend on
 * owner, hit points, room and castle position. Menu actions switch screens, open text forms or
 * send "renu", "deu", "res" and "uusl" requests, and handleServerResponse applies the replies to
 * gameState and to the current unit choice.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.common.CommonForms;
import wte.common.Consts;
import wte.common_actions.SendMessageAction;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.common.Coordinates;
import wte1.map.state.MapStateUnitHelper;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.units.Unit;
import wte1.units.UnitChoice;
import wte1.units.UnitType;
import wte1.units.UnitTypeHelper;
import wte1.units.UnitsHelper;
import wte1.units.UnitsOnCoor;

public class UnitsListScreen extends UnitsScreen {

    /**
     * Negative set-type codes compared in set; for every code, params index 0 carries the screen
     * type used by the "Показать" menu entry.
     */
    public static final short ALL_USER_UNITS_SCREEN_SET_TYPE = -1;
    public static final short UNITS_ON_CELL_SCREEN_SET_TYPE = -2;
    public static final short UNITS_LIST_SCREEN_SET_TYPE = -3;

    /**
     * Rename price in coins of the East, shown in the confirmation text and checked before
     * sending; on success the balance is replaced by the value the server returns.
     */
    private static final short RENAME_UNIT_COINS_OF_EAST_COST = 5;

    /**
     * Chosen by set for each source and drawn by drawHeader.
     */
    private String headerText;
    /**
     * Carries the rename text from acceptForm to the "renu" response, where it becomes the unit's
     * customName.
     */
    private String savedNewUnitName;

    /**
     * Read from params index 0 in set and used as the target screen type for "Показать", so the
     * caller decides which screen shows a unit.
     */
    private short showUnitScreenType;

    /**
     * Its entry list is rebuilt by setMenu each time it opens, so entries always reflect the
     * current unit.
     */
    private final ROldMenu unitMenu = menuHandler.createMenu();

    private final RTextForm unitNameForm;
    private final RTextForm unitLevelForm;

    private final SendMessageAction sendMessageAction;
    private final RScreenSwitcher screenSwitcher;

    public UnitsListScreen(ScreenContext screenContext, SendMessageAction sendMessageAction,
                           RScreenSwitcher screenSwitcher, RTextFormFactory textFormFactory,
                           RLayerFactory layerFactory) {
        super(screenContext, layerFactory);

        // Field 0 is prefilled with the unit's current name before opening and read back in
        // acceptForm.
        unitNameForm = textFormFactory.create(15, "Новое имя");
        // Disband confirmation: the number typed here must equal the unit's lvl.
        unitLevelForm = textFormFactory.create(4, "Уровень юнита");

        this.sendMessageAction = sendMessageAction;
        this.screenSwitcher = screenSwitcher;
    }

    @Override
    public void set(short type, Object data) {
        // For all three set types, index 0 is read as a short; later indexes depend on the type.
        RList params = (RList) data;
        showUnitScreenType = params.getShort(0);

        // -1 means no preselected unit; only the cell type and, when a third parameter exists, the
        // list type set a real id.
        int currentChoiceId = -1;

        // Stays null when type matches none of the three constants, and is then passed on as null.
        UnitChoice[] unitChoices = null;

        if (type == ALL_USER_UNITS_SCREEN_SET_TYPE) {
            // Owner equal to the user name makes drawHeader mark the list as one's own and setMenu
            // offer owner actions.
            owner = gameState.userName;
            headerText = "Ваши войска";

            RList userUnits = gameState.getUserUnits();
            unitChoices = new UnitChoice[userUnits.size()];

            for (int i = 0; i < userUnits.size(); i++) {
                Unit unit = (Unit) userUnits.get(i);
                unitChoices[i] = new UnitChoice(unit);
            }
        }
        else if (type == UNITS_ON_CELL_SCREEN_SET_TYPE) {
            Coordinates coor = (Coordinates) params.get(1);
            currentChoiceId = params.getInt(2);

            // The cell's units are looked up by room id and coordinate; the owner id maps to the
            // user's own name when it is the current user, otherwise to the name from
            // playersOnMap.
            UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, coor);

            int ownerId = unitsOnCoor.getOwnerId();
            owner = (ownerId == gameState.userId) ? gameState.userName : gameState.playersOnMap.get(ownerId).name;

            headerText = "Войска на клетке";

            unitChoices = new UnitChoice[unitsOnCoor.getCount()];

            for (int i = 0; i < unitsOnCoor.getCount(); i++) {
                Unit unit = unitsOnCoor.get(i);
                unitChoices[i] = new UnitChoice(unit);
            }
        }
        else if (type == UNITS_LIST_SCREEN_SET_TYPE) {
            // An empty owner turns off the left "Меню" button and select, so this list is
            // view-only.
            owner = "";
            headerText = "Юниты";

            RList units = (RList) params.get(1);
            // The third parameter is optional for this type.
            if (params.size() > 2)
                currentChoiceId = params.getInt(2);

            unitChoices = new UnitChoice[units.size()];

            for (int i = 0; i < units.size(); i++) {
                Unit unit = (Unit) units.get(i);
                unitChoices[i] = new UnitChoice(unit);
            }
        }

        // Only a non-negative id is passed on; otherwise the one-argument overload is used.
        if (currentChoiceId >= 0)
            initializeUnitsList(unitChoices, currentChoiceId);
        else
            initializeUnitsList(unitChoices);
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings drawingSettings) {
        // The last argument is true when the listed units belong to the current user.
        return header.draw(g, drawingSettings, headerText, owner.equals(gameState.userName));
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestType) {
        // Codes match the request types built in acceptForm and handleSelectInMenu; "sme" only
        // shows a success notice.
        if (requestType.equals("sme")) {
            lightbox.setInfo("Успешно сделано");
        }
        else if (requestType.equals("deu")) {
            handleDisbandUnitResponse(responseData);
        }
        else if (requestType.equals("res")) {
            parseResurrectUnitAnswer(responseData);
        }
        else if (requestType.equals("renu")) {
            // The server returns the new coin balance as a short, so no local subtraction of the
            // rename price is done.
            gameState.coinsOfEast = responseData.getShort();
            // The name is applied only after the server confirms the rename.
            currentUnitChoice.unit.customName = savedNewUnitName;
            super.updateCurrentUnit();

            lightbox.setInfo("Успешно сделано");
        }
        else if (requestType.equals("uusl")) {
            parseUpgradeUnitSkillLevelAnswer(responseData);
        }
    }

    @Override
    public void acceptForm(RTextForm form) {
        if (commonForms.is(form, CommonForms.PERSONAL_MESSAGE_TYPE)) {
            sendMessageAction.execute(form);
        }
        else if (form == unitNameForm) {
            // Stored at acceptance time so the confirmation text, the request and the later
            // response all use the same name.
            savedNewUnitName = unitNameForm.getFieldText(0);
            String confirmString = "Переименовать юнита в " + savedNewUnitName + " за " +
                    RENAME_UNIT_COINS_OF_EAST_COST + " :east ?";

            lightbox.setConfirmation(confirmString,
                    () -> {
                        // Balance is checked when the player confirms; with too few coins only a
                        // notice is shown and nothing is sent.
                        if (gameState.coinsOfEast >= RENAME_UNIT_COINS_OF_EAST_COST) {
                            RequestParams requestParams = new RequestParams("renu");
                            requestParams.add("uid", currentUnitChoice.unit.id);
                            // The name goes through encodeAndAdd, while the unit id is added as
                            // is.
                            requestParams.encodeAndAdd("una", savedNewUnitName);
                            serverConnection.sendRequest(requestParams);
                        }
                        else {
                            lightbox.setInfo("Недостаточно монет Востока");
                        }
                    }
            );
        }
        else if (form == unitLevelForm) {
            // A mismatch blocks disbanding: for a unit of lvl 7, typing 6 shows an error and
            // typing 7 sends "deu".
            int currentUnitLevel = unitLevelForm.getFieldInt(0);
            if (currentUnitLevel != currentUnitChoice.unit.lvl) {
                lightbox.setInfo("Неверный уровень юнита");
            }
            else {
                RequestParams requestParams = new RequestParams("deu");
                requestParams.add("un", currentUnitChoice.unit.id);
                serverConnection.sendRequest(requestParams);
            }
        }
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String item) {
        if (menu == unitMenu) {
            if (item.equals("Показать")) {
                RList responseParams = new RList(1);
                responseParams.add(currentUnitChoice.unit);
                // Passes false as the last argument, unlike the other screen switches here, which
                // pass true.
                screensHandler.set(showUnitScreenType, ScreenSetType.SHOW_UNIT, responseParams, false);
            }
            else if (item.equals("Надеть вещь")) {
                RList responseParams = new RList(1);
                responseParams.add(currentUnitChoice.unit);
                screensHandler.set(ScreenType.USER_ITEMS, (short) -1,
                        responseParams, true);
            }
            else if (item.equals("Переименовать")) {
                // The form starts with the name UnitsHelper.getName gives for the unit.
                String currentUnitName = UnitsHelper.getName(currentUnitChoice.unit);
                unitNameForm.setFieldText(0, currentUnitName);
                formsHandler.setForm(unitNameForm);
            }
            else if (item.equals("Вещи юнита")) {
                RList responseParams = new RList(1);
                responseParams.add(currentUnitChoice.unit);
                screensHandler.set(ScreenType.UNIT_ITEMS, (short) 1,
                        responseParams, true);
            }
            else if (item.equals("Переобучение")) {
                RList responseParams = new RList(1);
                responseParams.add(currentUnitChoice.unit);
                screensHandler.set(ScreenType.REEDUCATION, (short) 1,
                        responseParams, true);
            }
            else if (item.equals("Уволить")) {
                // Disbanding is confirmed by entering the unit's level
                lightbox.setConfirmation("Уволить юнита? Для подтверждения нужно ввести уровень юнита",
                        () -> {
                            // Confirming only opens the level form; the "deu" request is sent from
                            // acceptForm once the level matches.
                            formsHandler.setForm(unitLevelForm);
                        }
                );
            }
            else if (item.equals("Воскресить")) {
                // Living units are counted from the list that getUserUnits(0) returns, together
                // with how many of them stand on the castle cell.
                RList userUnits = gameState.getUserUnits(0);

                int aliveUnitsCount = 0;
                int alivedUnitsInCastleCount = 0;
                for (int i = 0; i < userUnits.size(); i++) {
                    Unit unit = (Unit) userUnits.get(i);
                    if (unit.hp > 0) {
                        aliveUnitsCount++;
                        if (unit.coor.equals(gameState.castleCoor))
                            alivedUnitsInCastleCount++;
                    }
                }

                // Three checks run in order and each stops with a notice: the account-wide cap on
                // living units, then five living units in the castle, then the crystal cost.
                if (aliveUnitsCount >= gameState.aliveUnitsMaxCount) {
                    lightbox.setInfo("Максимальное количество живых юнитов на аккаунте - " +
                            gameState.aliveUnitsMaxCount);
                    return;
                }

                // Resurrected units are placed on castleCoor by parseResurrectUnitAnswer, which is
                // why castle occupancy is checked here.
                if (alivedUnitsInCastleCount >= 5) {
                    lightbox.setInfo("Максимальное кол-во юнитов в замке");
                    return;
                }

                int resurrectionCrystalsCost = UnitsHelper.getResurrectionCrystalsCost(currentUnitChoice.unit);
                if (gameState.crystals < resurrectionCrystalsCost) {
                    lightbox.setInfo("Недостаточно кристаллов");
                    return;
                }

                lightbox.setConfirmation(item + "?",
                        () -> {
                            RequestParams requestParams = new RequestParams("res");
                            requestParams.add("un", currentUnitChoice.unit.id);
                            serverConnection.sendRequest(requestParams);
                        }
                );
            }
            else if (item.equals("Повысить мастерство")) {
                // Cost is computed once from the current skill level and captured by the lambda;
                // the crystal balance is checked only when the player confirms.
                int upgradeCrystalsCost = getSkillLevelUpgradeCrystalsCost(currentUnitChoice.unit);

                String confirmText = "Повысить уровень мастерства юнита за " + upgradeCrystalsCost +
                        " :crystal ?";

                lightbox.setConfirmation(confirmText,
                        () -> {
                            if (gameState.crystals >= upgradeCrystalsCost) {
                                RequestParams requestParams = new RequestParams("uusl");
                                requestParams.add("un", currentUnitChoice.unit.id);
                                serverConnection.sendRequest(requestParams);
                            }
                            else {
                                lightbox.setInfo("Недостаточно кристаллов");
                            }
                        }
                );
            }
            else if (item.equals("Написать")) {
                RTextForm form = commonForms.getForm(CommonForms.PERSONAL_MESSAGE_TYPE);
                // Recipient field is prefilled with the list owner's name.
                form.setFieldText(0, owner);
                formsHandler.setForm(form);
            }
            else if (item.equals("Профиль игрока")) {
                // The owner name is passed as the profile screen's data.
                screenSwitcher.set(UserProfileScreen.class, owner);
            }
        }
    }

    /**
     * This screen adds no extra info rows for the current unit.
     */
    @Override
    protected void addCurrentUnitAdditionalInfo(RList current) {

    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts bottomButtonTexts = new ROldBottomButtonTexts();
        // "Neutral" and empty owners get only "Назад"; select uses the same test, so their menu
        // cannot open.
        if (!owner.equals("Neutral") && !owner.equals("")) {
            bottomButtonTexts.left = "Меню";
        }
        bottomButtonTexts.right = "Назад";

        return bottomButtonTexts;
    }

    @Override
    protected void select() {
        if (!owner.equals("Neutral") && !owner.equals("")) {
            setMenu(unitMenu);
        }
    }

    private void setMenu(ROldMenu openingMenu) {
        Unit unit = currentUnitChoice.unit;
        if (openingMenu == unitMenu) {
            RList menuList = new RList();
            // Own units get entries by hit points, room kind, castle position, items and room
            // class; for example a living unit in the castle, with no items, in a real-units
            // novice room gets Показать, Надеть вещь, Переименовать, Повысить мастерство and
            // Переобучение. Others' units get only the message and profile entries.
            if (owner.equals(gameState.userName)) {
                if (unit.hp > 0) {
                    menuList.add("Показать");

                    if (gameState.isRealUnitsRoom()) {
                        if (unit.coor.equals(gameState.castleCoor))
                            menuList.add("Надеть вещь");

                        menuList.add("Переименовать");
                        menuList.add("Повысить мастерство");
                    }
                }

                // Resurrection is offered only for dead units and only in room 0.
                if (unit.hp <= 0 && gameState.roomId == 0)
                    menuList.add("Воскресить");

                if (unit.items.length > 0)
                    menuList.add("Вещи юнита");

                if (gameState.isRealUnitsRoom() && unit.hp > 0 && unit.coor.equals(gameState.castleCoor))
                    menuList.add("Переобучение");

                if (gameState.roomClass != Consts.NOVICE_ROOM_CLASS)
                    menuList.add("Уволить");
            }
            else {
                menuList.add("Написать");
                menuList.add("Профиль игрока");
            }

            unitMenu.setMenuList(menuList);
        }

        menuHandler.setMenu(openingMenu);
    }

    private void parseUpgradeUnitSkillLevelAnswer(ResponseData responseData) {
        Unit unit = currentUnitChoice.unit;

        // Cost must be taken before skillLevel is incremented so it matches the price shown in the
        // confirmation; afterwards the next level's higher price would be deducted.
        int upgradeCrystalsCost = getSkillLevelUpgradeCrystalsCost(unit);
        gameState.crystals -= upgradeCrystalsCost;

        unit.skillLevel++;
        // Reply carries the new attack and defense as shorts, then maxHp as an unsigned short,
        // read in this order.
        unit.attack = responseData.getShort();
        unit.defense = responseData.getShort();
        unit.maxHp = responseData.getUnsignedShort();

        super.updateCurrentUnit();
        lightbox.setInfo("Успешно сделано");
    }

    private static int getSkillLevelUpgradeCrystalsCost(Unit unit) {
        int nextSkillLevel = unit.skillLevel + 1;
        // Cost grows with the cube of the next level: 0 to 1 costs 500, 1 to 2 costs 4000, 2 to 3
        // costs 13500.
        return 500 * nextSkillLevel * nextSkillLevel * nextSkillLevel;
    }

    private void parseResurrectUnitAnswer(ResponseData responseData) {
        Unit unit = currentUnitChoice.unit;
        UnitType unitType = UnitTypeHelper.get(unit.typeId);

        // Deducted with the same formula used for the pre-check in handleSelectInMenu.
        int resurrectionCrystalsCost = UnitsHelper.getResurrectionCrystalsCost(unit);
        gameState.crystals -= resurrectionCrystalsCost;

        unit.hp = unit.maxHp;
        unit.mana = unitType.mana;
        // Removal happens while unit.coor still holds the old cell, and adding after the
        // coordinate change places the unit on the castle cell in map state.
        MapStateUnitHelper.remove(gameState, unit);
        unit.coor = gameState.castleCoor;
        MapStateUnitHelper.add(gameState, unit);

        // The remaining response data is parsed as map data for the castle coordinate.
        gameStateParser.parseMap(responseData, gameState.castleCoor);

        super.updateCurrentUnit();
    }

    private void handleDisbandUnitResponse(ResponseData responseData) {
        // Reply holds the refunded gold as an unsigned short, then refunded crystals as an int,
        // read in this order.
        int refundedGold = responseData.getUnsignedShort();
        gameState.gold += refundedGold;

        int refundedCrystals = responseData.getInt();
        gameState.crystals += refundedCrystals;

        MapStateUnitHelper.remove(gameState, currentUnitChoice.unit);
        gameState.totalUnitsCount--;

        // Notice appears only when something was refunded; 120 gold and 0 crystals gives
        // "Возвращено 120 :gold".
        if (refundedGold > 0 || refundedCrystals > 0) {
            String notification = "Возвращено"
                    + (refundedGold > 0 ? (" " + refundedGold + " :gold") : "")
                    + (refundedCrystals > 0 ? (" " + refundedCrystals + " :crystal") : "");

            lightbox.setInfo(notification);
        }

        // Returns to the previous screen, since the disbanded unit has been removed from map
        // state.
        screensHandler.goBack();
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        // Returns null here; the button labels are given by getBottomButtonTexts.
        return null;
    }

}
