/*
 * Runs one battle turn: it splits the units of the current battle into an attacking side (the
 * active player's units) and a defending side, and lets the player pair attackers with defenders
 * into duels by touch or keys. It sends those duels to the server, then plays the returned clash
 * actions tick by tick in tryUpdate before rebuilding the battle or leaving it. configureBattle,
 * called from set, must run before drawing because it builds the stats blocks. drawBody must run
 * before touch handling because it fills the image rectangles that touches are tested against.
 * While a clash result is playing, all input is ignored and no bottom buttons are offered.
 */
package wte2.battles;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RCollections;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RTiledLayer;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.RMenu;
import regent3000.drawing.menu.RMenuItemsList;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

import wte.ExitMenu;
import wte.common.GameId;
import wte.communications.CommunicationMenu;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.HelpScreen;

import wte2.auction.Wte2AuctionCurrentLotsScreen;
import wte2.battles.clashes.BattleClashConsequences;
import wte2.battles.clashes.BattleClashConsequencesParser;
import wte2.battles.clashes.BattleClashResult;
import wte2.battles.clashes.BattleClashResultAction;
import wte2.battles.clashes.BattleClashResultParser;
import wte2.battles.clashes.BattleClashUnitChange;
import wte2.battles.clashes.UnitsClashUnitChangeBlock;
import wte2.battles.units.BattleUnit;
import wte2.battles.units.BattleUnitInfoLightbox;
import wte2.battles.units.BattleUnitStatsBlock;
import wte2.battles.upgrades.Wte2BattleUpgradesScreen;
import wte2.drawing.Wte2Header;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;
import wte2.players.PlayerStateUpdater;
import wte2.players.Wte2PlayerScreen;
import wte2.units.UnitType;
import wte2.units.UnitTypeProvider;

public class Wte2BattleScreen implements RScreen {
    /**
     * Used both as the number of layout rows per side and in the duel limit: only when all six
     * units (three per side) are alive may a second duel be chosen.
     */
    private static final int ONE_SIDE_UNITS_COUNT = 3;
    /**
     * Number of tryUpdate ticks each clash action stays on screen.
     */
    private static final int CLASH_ACTION_STEPS_COUNT = 20;
    /**
     * Mana an attacker needs before the mana toggle button is offered for its duel.
     */
    private static final int ABILITY_MANA_COST = 10;

    /**
     * Cursor states: NONE draws no cursor, FIRST draws the cursor sprite's first frame, SECOND
     * advances it one frame.
     */
    private static final int UNIT_CURSOR_STATE_NONE = 0;
    private static final int UNIT_CURSOR_STATE_FIRST = 1;
    private static final int UNIT_CURSOR_STATE_SECOND = 2;

    private final PlayerStateRepository playerStateRepository;
    private final RMenu menu;
    private final PlayerStateUpdater playerStateUpdater;
    private final BattleUnitInfoLightbox battleUnitInfoLightbox;
    private final RScreenSwitcher screenSwitcher;
    private final RLightbox lightbox;
    private final CommunicationMenu communicationMenu;
    private final WteServerConnection serverConnection;
    private final Wte2Header header;
    private final ExitMenu exitMenu;
    private final RLayerFactory layerFactory;
    private final BattleResultLightbox battleResultLightbox;

    /**
     * Units whose playerId equals the battle's active player; the rest go to defenders. Indexes
     * here line up with the stats block arrays and the image rectangle arrays.
     */
    private final List<BattleUnit> attackers = new ArrayList<>();
    private final List<BattleUnit> defenders = new ArrayList<>();

    /**
     * Chosen attacker-defender pairs. An entry whose defender is still null is pending, and
     * clearDuelSelection drops it.
     */
    private final List<UnitsDuel> duels = new ArrayList<>();
    /**
     * Keyboard cursor positions; a defender index of -1 means no defender is highlighted.
     */
    private int selectedAttackerIndex;
    private int selectedDefenderIndex;
    /**
     * Duel currently being edited; null means the player is choosing an attacker, non-null means
     * choosing its defender.
     */
    private UnitsDuel selectedDuel;
    private int landscapeType;
    private BattleUnitStatsBlock[] attackerStatsBlocks;
    private BattleUnitStatsBlock[] defenderStatsBlocks;
    /**
     * Rebuilt on every drawBody in screen coordinates; dead units get a zero-size rectangle so
     * indexes stay aligned.
     */
    private RRectangle[] attackerImageRectangles;
    private RRectangle[] defenderImageRectangles;

    /**
     * Non-null while the server's clash result is being animated; this blocks input and switches
     * drawing to per-unit changes.
     */
    private BattleClashResult clashResult = null;
    private BattleClashConsequences clashConsequences;
    /**
     * Animation tick counter; dividing it by CLASH_ACTION_STEPS_COUNT gives the index of the
     * action being shown.
     */
    private int clashResultStep;

    public Wte2BattleScreen(
            PlayerStateRepository playerStateRepository,
            RMenu menu,
            PlayerStateUpdater playerStateUpdater,
            BattleUnitInfoLightbox battleUnitInfoLightbox,
            RScreenSwitcher screenSwitcher,
            RLightbox lightbox,
            CommunicationMenu communicationMenu,
            WteServerConnection serverConnection,
            Wte2Header header,
            ExitMenu exitMenu,
            RLayerFactory layerFactory,
            BattleResultLightbox battleResultLightbox) {
        this.playerStateRepository = playerStateRepository;
        this.menu = menu;
        this.playerStateUpdater = playerStateUpdater;
        this.battleUnitInfoLightbox = battleUnitInfoLightbox;
        this.screenSwitcher = screenSwitcher;
        this.lightbox = lightbox;
        this.communicationMenu = communicationMenu;
        this.serverConnection = serverConnection;
        this.header = header;
        this.exitMenu = exitMenu;
        this.layerFactory = layerFactory;
        this.battleResultLightbox = battleResultLightbox;
    }

    @Override
    public void set(short setType, Object parameter) {
        // Both arguments are ignored; every entry to the screen drops any duels and rebuilds both
        // sides from the stored player state.
        clearDuelSelection();
        duels.clear();
        configureBattle();
    }

    @Override
    public void handleTouchEvent(RTouchEvent touchEvent) {
        // Touches are ignored while a clash is animating.
        if (clashResult != null) {
            return;
        }

        // Checks run in a fixed order (attacker images, attacker stats, defender images, defender
        // stats) and the first hit wins. A dead unit's zero-size rectangle is never hit.
        for (int i = 0; i < attackerImageRectangles.length; i++) {
            if (attackerImageRectangles[i].contains(touchEvent)) {
                selectedAttackerIndex = i;
                selectAttacker();
                return;
            }
        }
        for (int i = 0; i < attackerStatsBlocks.length; i++) {
            if (attackerStatsBlocks[i].isTouched(touchEvent)) {
                BattleUnit battleUnit = attackers.get(i);
                battleUnitInfoLightbox.show(battleUnit);
                return;
            }
        }
        for (int i = 0; i < defenderImageRectangles.length; i++) {
            if (defenderImageRectangles[i].contains(touchEvent)) {
                selectedDefenderIndex = i;
                selectDefender();
                return;
            }
        }
        for (int i = 0; i < defenderStatsBlocks.length; i++) {
            if (defenderStatsBlocks[i].isTouched(touchEvent)) {
                BattleUnit battleUnit = defenders.get(i);
                battleUnitInfoLightbox.show(battleUnit);
                return;
            }
        }
    }

    @Override
    public void handleKeyboardEvent(RKeyboardEvent keyboardEvent) {
        // Keys are ignored while a clash is animating.
        if (clashResult != null) {
            return;
        }

        // The keys move the attacker cursor when no duel is open and the defender cursor
        // otherwise, wrapping at both ends. A defender cursor of -1 goes to 0 on DOWN and to the
        // last defender on UP.
        switch (keyboardEvent.key) {
            // previous unit
            case RKey.UP: {
                if (selectedDuel == null) {
                    selectedAttackerIndex = changeUnitIndex(selectedAttackerIndex, attackers, -1);
                } else {
                    selectedDefenderIndex = changeUnitIndex(selectedDefenderIndex, defenders, -1);
                }
                break;
            }
            // next unit
            case RKey.DOWN: {
                if (selectedDuel == null) {
                    selectedAttackerIndex = changeUnitIndex(selectedAttackerIndex, attackers, +1);
                } else {
                    selectedDefenderIndex = changeUnitIndex(selectedDefenderIndex, defenders, +1);
                }
                break;
            }
            // confirm selection
            case RKey.FIRE: {
                if (selectedDuel == null) {
                    selectAttacker();
                } else {
                    selectDefender();
                }
                break;
            }
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        PlayerState playerState = playerStateRepository.get();
        Battle battle = playerState.battleContext.battle;

        RElementsList elementsList = new RElementsList();
        elementsList.addRowCenterImage(Images.level);
        elementsList.addSmallPadding();
        // Shows the battle level and the wave number out of ten.
        elementsList.addInt(battle.level);
        elementsList.addSpacePadding();
        elementsList.addString("волна");
        elementsList.addSmallPadding();
        elementsList.addString(battle.waveNumber + "/10");

        // Only raids have several players, so only they show whose turn it is.
        if (battle.type == BattleType.RAID) {
            elementsList.addSpacePadding();

            String playerString = battle.activePlayerId == playerState.player.id
                    ? "ваш ход"
                    : "ход " + battle.activePlayerName;

            elementsList.addString(playerString);
        }

        return header.draw(graphics, drawingSettings, elementsList);
    }

    @Override
    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings) {
        int drawingY = screenDrawingSettings.bodyDrawingY;
        int width = drawingSettings.width;
        int height = drawingSettings.height - drawingY;

        // A fresh layers manager is built each frame. The appended unit sprites carry the current
        // positions, cursors and duel shifts.
        RLayersManager layersManager = layerFactory.createLayersManager();
        layersManager.setViewWindow(0, 0, width, height);

        int bodyHeight = screenDrawingSettings.bodyHeight;
        // Appending the units also refreshes the image rectangles that the stats and clash-change
        // drawing below use as anchors.
        appendAttackers(layersManager, width, bodyHeight, drawingY);
        appendDefenders(layersManager, width, bodyHeight, drawingY);
        appendLandscape(layersManager, width, height);

        graphics.drawLayersManager(layersManager, 0, drawingY);

        // In the idle state each unit shows its stats block; during the animation only units
        // touched by the current action show a change block.
        if (clashResult == null) {
            drawAttackersStats(graphics, drawingSettings);
            drawDefendersStats(graphics, drawingSettings);
        } else {
            drawAttackersClashChanges(graphics, drawingSettings);
            drawDefendersClashChanges(graphics, drawingSettings);
        }
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState buttonsState = new RBottomButtonsState();
        // No buttons are offered while a clash is animating.
        if (clashResult != null) {
            return buttonsState;
        }

        PlayerState playerState = playerStateRepository.get();
        // Pending upgrades block the battle: only Menu and the switch to the upgrades screen are
        // offered.
        if (!playerState.battleContext.upgrades.isEmpty()) {
            RBottomButtonState leftButton = new RBottomButtonState("Меню", this::setMainMenu);
            buttonsState.leftButtonState = leftButton;

            RBottomButtonState centralButton = new RBottomButtonState(
                    "Улучшить",
                    () -> screenSwitcher.set(Wte2BattleUpgradesScreen.class));
            buttonsState.centralButtonState = centralButton;

            return buttonsState;
        }

        if (selectedDuel == null) {
            RBottomButtonState leftButton = new RBottomButtonState(
                    "Меню",
                    this::setMainMenu);
            buttonsState.leftButtonState = leftButton;

            // Attack is offered only when at least one duel exists; pending duels without a
            // defender are removed by clearDuelSelection before this state is normally reached.
            if (!duels.isEmpty()) {
                RBottomButtonState centralButton = new RBottomButtonState(
                        "Атака",
                        this::makeClash);
                buttonsState.centralButtonState = centralButton;
            }
        } else {
            // Confirm appears only after a defender is chosen. Confirming closes editing and keeps
            // the duel.
            if (selectedDuel.defender != null) {
                buttonsState.leftButtonState = new RBottomButtonState(
                        "Подтвердить",
                        this::clearDuelSelection);
            }

            if (selectedDuel.attacker.mana >= ABILITY_MANA_COST) {
                // The label names the action the button performs: with mana on, it offers turning
                // it off.
                String withOrWithoutAbility = selectedDuel.withMana ? "Без маны" : "С маной";

                buttonsState.centralButtonState = new RBottomButtonState(
                        withOrWithoutAbility,
                        () -> selectedDuel.withMana = !selectedDuel.withMana);
            }

            // Cancel removes the edited duel even if a defender was already chosen.
            buttonsState.rightButtonState = new RBottomButtonState(
                    "Отмена",
                    () -> {
                        duels.remove(selectedDuel);
                        clearDuelSelection();
                    });
        }

        return buttonsState;
    }

    /**
     * Gives an even number of cells that covers the window, plus three spare cells. With a cell
     * size of 16 and a window of 100: (100 + 15) / 32 = 3, doubled to 6, plus 3 gives 9.
     */
    private int getDrawnCellsCount(int windowSize) {
        int halfMapWidth = windowSize + Images.cellSize - 1;
        int halfMapCellsCount = halfMapWidth / (Images.cellSize * 2);
        int mapCellsCount = halfMapCellsCount * 2;

        return mapCellsCount + 2 + 1;
    }

    /**
     * Covers the whole body with a single tile index chosen per wave, taken from the third map
     * layer image set.
     */
    private void appendLandscape(RLayersManager layersManager, int width, int height) {

        int cellsCountX = getDrawnCellsCount(width);
        int cellsCountY = getDrawnCellsCount(height);

        RTiledLayer tiledLayer = layerFactory.createTiledLayer(
                cellsCountX, cellsCountY,
                Images.mapLayerImages[2],
                Images.cellSize, Images.cellSize);
        tiledLayer.setPosition(0, 0);

        for (int i = 0; i < cellsCountX; i++) {
            for (int j = 0; j < cellsCountY; j++) {
                tiledLayer.setCell(i, j, landscapeType);
            }
        }

        layersManager.append(tiledLayer);
    }

    private void appendAttackers(RLayersManager layersManager, int width, int bodyHeight, int drawingY) {
        attackerImageRectangles = appendUnitsAndGetTheirRectangles(
                layersManager, true, width, bodyHeight, drawingY);
    }

    private void appendDefenders(RLayersManager layersManager, int width, int bodyHeight, int drawingY) {
        defenderImageRectangles = appendUnitsAndGetTheirRectangles(
                layersManager, false, width, bodyHeight, drawingY);
    }

    /**
     * Attackers stand in a column left of centre and defenders right of centre, one row per unit
     * index. With width 240 and cell 16, attackers start at (240 - 48) / 2 = 96 and defenders at
     * (240 + 16) / 2 = 128. Units in a duel that has a defender are shifted half a cell toward
     * each other, giving 104 and 120. The method returns each unit's hit rectangle.
     */
    private RRectangle[] appendUnitsAndGetTheirRectangles(
            RLayersManager layersManager,
            boolean attackers,
            int width,
            int bodyHeight,
            int drawingY) {
        List<BattleUnit> units = attackers ? this.attackers : this.defenders;

        int baseX = attackers ? width - Images.cellSize * ONE_SIDE_UNITS_COUNT : width + Images.cellSize;
        baseX /= 2;
        // Rows are centred in equal thirds of the body. With bodyHeight 300 and cell 16, baseY is
        // 50 - 8 = 42, so rows sit at 42, 142 and 242.
        int baseY = bodyHeight / (2 * ONE_SIDE_UNITS_COUNT) - Images.cellSize / 2;

        RRectangle[] rectangles = new RRectangle[units.size()];

        for (int i = 0; i < units.size(); i++) {
            BattleUnit battleUnit = units.get(i);

            // Dead units draw nothing but keep a rectangle slot, so the arrays stay index-aligned
            // with the unit lists.
            if (battleUnit.hp == 0) {
                rectangles[i] = new RRectangle(0, 0, 0, 0);
                continue;
            }

            List<UnitsDuel> unitDuels = getDuelsForUnit(battleUnit);

            int currentX;
            // Only a duel with a chosen defender moves the unit; a pending duel leaves the
            // attacker in place.
            if (unitDuels.isEmpty() || unitDuels.get(0).defender == null) {
                currentX = baseX;
            } else {
                int xShift = Images.cellSize;

                if (!attackers) {
                    xShift = -xShift;
                }

                currentX = baseX + xShift / 2;
            }

            int currentY = baseY + i * bodyHeight / ONE_SIDE_UNITS_COUNT;

            UnitType unitType = UnitTypeProvider.get(battleUnit.typeId);
            RSprite unitSprite = layerFactory.createSprite(unitType.image);
            unitSprite.setPosition(currentX, currentY);
            layersManager.append(unitSprite);

            int cursorState = UNIT_CURSOR_STATE_NONE;

            // In the idle state, units of the open duel get the SECOND cursor. The unit under the
            // keyboard cursor gets FIRST: the attacker while no duel is open, the defender while
            // one is.
            if (clashResult == null) {
                boolean currentUnitInDuels = selectedDuel != null && unitDuels.contains(selectedDuel);
                boolean currentUnitSelected = (!currentUnitInDuels)
                        && ((selectedDuel == null && attackers && selectedAttackerIndex == i)
                        || (selectedDuel != null && !attackers && selectedDefenderIndex == i));

                if ((!currentUnitInDuels) && !currentUnitSelected) {
                    cursorState = UNIT_CURSOR_STATE_NONE;
                } else {
                    cursorState = currentUnitInDuels
                            ? UNIT_CURSOR_STATE_SECOND
                            : UNIT_CURSOR_STATE_FIRST;
                }
            } else {
                // During the animation, the acting unit of the current action gets SECOND and
                // every unit it changes gets FIRST.
                BattleClashResultAction action = getCurrentClashAction();

                if (action.mainUnitId == battleUnit.id) {
                    cursorState = UNIT_CURSOR_STATE_SECOND;
                } else {
                    boolean currentUnitTouchedByAction = RCollections.contains(
                            action.unitChanges,
                            change -> change.unitId == battleUnit.id);

                    if (currentUnitTouchedByAction) {
                        cursorState = UNIT_CURSOR_STATE_FIRST;
                    } else {
                        cursorState = UNIT_CURSOR_STATE_NONE;
                    }
                }
            }

            if (cursorState != UNIT_CURSOR_STATE_NONE) {
                RSprite cursorSprite = layerFactory.createSprite(
                        Images.mapCursor, Images.cellSize, Images.cellSize);

                if (cursorState == UNIT_CURSOR_STATE_SECOND) {
                    cursorSprite.nextFrame();
                }

                cursorSprite.setPosition(currentX, currentY);
                layersManager.append(cursorSprite);
            }

            // Sprites are drawn offset by drawingY, so the hit rectangle adds that offset to match
            // screen coordinates.
            rectangles[i] = new RRectangle(
                    currentX, currentY + drawingY,
                    Images.cellSize, Images.cellSize);
        }

        return rectangles;
    }

    /**
     * Draws each attacker's change from the current clash action at that attacker's image
     * rectangle; attackers without a change are skipped.
     */
    private void drawAttackersClashChanges(RGraphics graphics, RDrawingSettings drawingSettings) {
        BattleClashResultAction action = getCurrentClashAction();

        for (int i = 0; i < attackers.size(); i++) {
            BattleUnit battleUnit = attackers.get(i);
            BattleClashUnitChange change = RCollections.getFirstOrNull(
                    action.unitChanges,
                    elem -> elem.unitId == battleUnit.id);

            if (change == null) {
                continue;
            }

            RRectangle unitRectangle = attackerImageRectangles[i];

            UnitsClashUnitChangeBlock.draw(
                    graphics,
                    drawingSettings,
                    unitRectangle,
                    change);
        }
    }

    /**
     * Does the same for defenders, matching changes by unit id.
     */
    private void drawDefendersClashChanges(RGraphics graphics, RDrawingSettings drawingSettings) {
        BattleClashResultAction action = getCurrentClashAction();

        for (int i = 0; i < defenders.size(); i++) {
            BattleUnit battleUnit = defenders.get(i);
            BattleClashUnitChange change = RCollections.getFirstOrNull(
                    action.unitChanges,
                    elem -> elem.unitId == battleUnit.id);

            if (change == null) {
                continue;
            }

            RRectangle unitRectangle = defenderImageRectangles[i];

            UnitsClashUnitChangeBlock.draw(
                    graphics,
                    drawingSettings,
                    unitRectangle,
                    change);
        }
    }

    private void drawAttackersStats(RGraphics graphics, RDrawingSettings drawingSettings) {
        for (int i = 0; i < attackers.size(); i++) {
            BattleUnit battleUnit = attackers.get(i);
            UnitsDuel unitDuel = getDuelForUnit(battleUnit);
            // The mana mark is shown only for the attacker of a duel whose mana toggle is on.
            boolean hasMana = unitDuel != null && unitDuel.attacker.id == battleUnit.id && unitDuel.withMana;

            attackerStatsBlocks[i].draw(graphics, drawingSettings, attackerImageRectangles[i], true, hasMana);
        }
    }

    private void drawDefendersStats(RGraphics graphics, RDrawingSettings drawingSettings) {
        for (int i = 0; i < defenders.size(); i++) {
            // Defenders never show a mana mark.
            defenderStatsBlocks[i].draw(graphics, drawingSettings, defenderImageRectangles[i], false, false);
        }
    }

    /**
     * Opens, reopens, closes or refuses a duel for the attacker under the cursor, after the
     * upgrades and turn checks.
     */
    private void selectAttacker() {
        PlayerState playerState = playerStateRepository.get();
        if (!playerState.battleContext.upgrades.isEmpty()) {
            lightbox.setInfo("Перед нападением нужно провести улучшения");
            return;
        }

        if (playerState.battleContext.battle.activePlayerId != playerState.player.id) {
            lightbox.setInfo("Сейчас идёт ход игрока " + playerState.battleContext.battle.activePlayerName);
            return;
        }

        List<BattleUnit> allUnits = new ArrayList<>(attackers);
        allUnits.addAll(defenders);
        allUnits = RCollections.filter(allUnits, elem -> elem.hp > 0);

        // Six living units allow two duels and fewer allow one; the hint text is built with the
        // right noun form for that limit.
        boolean canStartSecondDuel = allUnits.size() == ONE_SIDE_UNITS_COUNT * 2;
        int maxDuelsCount = canStartSecondDuel ? 2 : 1;
        String duelsCountInfo = "В данном нападении вы можете выбрать не более "
                + RStrings.getWithNumberCase(maxDuelsCount, "юнита", "юнитов", "юнитов");

        BattleUnit unit = attackers.get(selectedAttackerIndex);
        // Tapping a dead attacker does nothing, without any message.
        if (unit.hp <= 0) {
            return;
        }
        UnitsDuel unitDuel = getDuelForUnit(unit);

        // Selecting the attacker of the open duel closes it, which drops the duel if it still has
        // no defender. Selecting an attacker already in a duel reopens that duel with the defender
        // cursor on its defender.
        if (selectedDuel != null && unit.id == selectedDuel.attacker.id) {
            clearDuelSelection();
        } else if (unitDuel != null) {
            clearDuelSelection();
            selectedDuel = unitDuel;
            selectedDefenderIndex = unitDuel.defender != null
                    ? defenders.indexOf(selectedDuel.defender) : 0;
        } else if (selectedDuel != null && selectedDuel.defender == null || duels.size() < maxDuelsCount) {
            // a pending duel without a defender is replaced by the new one
            clearDuelSelection();
            // clearDuelSelection has already dropped any pending duel, so replacing one does not
            // raise the duel count.
            selectedDuel = new UnitsDuel(unit);
            duels.add(selectedDuel);
            selectedDefenderIndex = 0;
        } else {
            // Reached when the limit is full and no pending duel exists.
            lightbox.setInfo(duelsCountInfo);
        }
    }

    /**
     * Assigns the defender under the cursor to the open duel, after the same upgrades and turn
     * checks as selectAttacker.
     */
    private void selectDefender() {
        PlayerState playerState = playerStateRepository.get();
        if (!playerState.battleContext.upgrades.isEmpty()) {
            lightbox.setInfo("Перед нападением нужно провести улучшения");
            return;
        }

        if (playerState.battleContext.battle.activePlayerId != playerState.player.id) {
            lightbox.setInfo("Сейчас идёт ход игрока " + playerState.battleContext.battle.activePlayerName);
            return;
        }

        if (selectedDuel == null) {
            lightbox.setInfo("Сначала выберите своего юнита");
            // Removes the defender highlight so no defender cursor is drawn.
            selectedDefenderIndex = -1;
        } else if (defenders.get(selectedDefenderIndex).hp > 0) {
            selectedDuel.defender = defenders.get(selectedDefenderIndex);
            clearDuelSelection();
        }
    }

    /**
     * Ends editing. The open duel is dropped only if it never received a defender, and both
     * cursors are reset to their initial positions.
     */
    private void clearDuelSelection() {
        if (selectedDuel != null && selectedDuel.defender == null) {
            duels.remove(selectedDuel);
        }

        selectedDuel = null;
        selectedAttackerIndex = 0;
        selectedDefenderIndex = -1;
    }

    /**
     * Returns the first duel that includes the unit on either side, or null.
     */
    private UnitsDuel getDuelForUnit(BattleUnit unit) {
        List<UnitsDuel> unitDuels = getDuelsForUnit(unit);
        return unitDuels.isEmpty() ? null : unitDuels.get(0);
    }

    private List<UnitsDuel> getDuelsForUnit(BattleUnit unit) {
        return RCollections.filter(
                duels,
                elem -> isUnitInDuel(unit, elem));
    }

    private static boolean isUnitInDuel(BattleUnit unit, UnitsDuel duel) {
        // The defender may still be null for a pending duel.
        return duel.attacker.id == unit.id || duel.defender != null && duel.defender.id == unit.id;
    }

    /**
     * Moves an index by the step with wrap-around. For three units, 2 + 1 becomes 0 and 0 - 1
     * becomes 2.
     */
    private static int changeUnitIndex(int index, List<BattleUnit> units, int changeStep) {
        index += changeStep;

        if (index < 0) {
            index = units.size() - 1;
        } else {
            if (index >= units.size()) {
                index = 0;
            }
        }

        return index;
    }

    private void setMainMenu() {
        RMenuItemsList itemsList = new RMenuItemsList();
        itemsList.add("Аукцион", () -> screenSwitcher.set(Wte2AuctionCurrentLotsScreen.class));
        communicationMenu.addToList(itemsList);
        itemsList.add("Обновить", () -> playerStateUpdater.update());
        itemsList.add("Справка", () -> screenSwitcher.set(HelpScreen.class, GameId.WTE2));

        PlayerState playerState = playerStateRepository.get();
        Battle battle = playerState.battleContext.battle;

        // Leaving is offered only in raids, and only after a confirmation.
        if (battle.type == BattleType.RAID) {
            itemsList.add("Покинуть рейд", () -> lightbox.setConfirmation("Покинуть рейд?", this::leaveRaid));
        }

        itemsList.add("WTE 1", () -> screenSwitcher.set(GlobalMapScreen.class));
        exitMenu.addToList(itemsList);

        menu.show(itemsList);
    }

    /**
     * On any response the screen returns to the player screen; the response data is not read.
     */
    private void leaveRaid() {
        RequestParams requestParams = new RequestParams("2lerb");
        serverConnection.sendRequest(requestParams, responseData -> {
            screenSwitcher.set(Wte2PlayerScreen.class);
        });
    }

    /**
     * Sends three parallel arrays in duel order, so position i of each array describes duel i. The
     * response starts the animation, and its consequences are kept until the animation ends.
     */
    private void makeClash() {
        int[] attackerIds = RCollections.mapToIntArray(duels, elem -> elem.attacker.id);
        boolean[] withMana = RCollections.mapToBooleanArray(duels, elem -> elem.withMana);
        int[] defenderIds = RCollections.mapToIntArray(duels, elem -> elem.defender.id);

        RequestParams requestParams = new RequestParams("2mcib");
        requestParams.add("aids", attackerIds);
        requestParams.add("ma", withMana);
        requestParams.add("dids", defenderIds);

        serverConnection.sendRequest(requestParams, responseData -> {
            // Duels are cleared and the step reset before clashResult is set, so the first
            // animated frame starts at action 0.
            duels.clear();
            clashResultStep = 0;
            clashResult = BattleClashResultParser.parse(responseData);
            clashConsequences = BattleClashConsequencesParser.parse(responseData);
        });
    }

    private BattleClashResultAction getCurrentClashAction() {
        // With 20 steps per action, step 45 shows action 2.
        return clashResult.actions.get(clashResultStep / CLASH_ACTION_STEPS_COUNT);
    }

    /**
     * Returns false when idle and true while animating. Each call advances one tick. With 3
     * actions the animation lasts 60 ticks: ticks 0 to 59 map to actions 0 to 2, and the result is
     * cleared at tick 60 before any out-of-range action is read.
     */
    @Override
    public boolean tryUpdate() {
        if (clashResult == null) {
            return false;
        }

        clashResultStep++;
        int resultDurationInSteps = clashResult.actions.size() * CLASH_ACTION_STEPS_COUNT;

        if (clashResultStep == resultDurationInSteps) {
            clashResult = null;

            PlayerState playerState = playerStateRepository.get();

            // A finished solo battle copies gold and the best solo level into the player. Then the
            // battle context is cleared, the player screen is shown and the result lightbox opens.
            // The battle type is read before the context is cleared because the lightbox needs it.
            if (clashConsequences.battleIsFinished) {
                int battleType = playerState.battleContext.battle.type;
                if (battleType == BattleType.SOLO) {
                    playerState.player.gold = clashConsequences.playerGold;
                    playerState.player.maxCompletedSoloLevel = clashConsequences.maxCompletedSoloLevel;
                }

                playerState.battleContext = null;
                screenSwitcher.set(Wte2PlayerScreen.class);
                battleResultLightbox.show(clashConsequences, battleType);
            } else {
                // Otherwise the server's updated context replaces the old one and the sides are
                // rebuilt, so attackers and defenders follow the new active player.
                playerState.battleContext = clashConsequences.updatedBattleContext;
                configureBattle();
            }
        }

        return true;
    }

    private void configureBattle() {
        PlayerState playerState = playerStateRepository.get();
        // Builds the landscape tile and both sides from the stored battle context.
        Battle battle = playerState.battleContext.battle;

        // landscape cell type for each wave
        landscapeType = new int[]{
                4, 4,
                2, 2,
                3, 6,
                7, 8, 8,
                10,
        }[battle.waveNumber - 1];

        // Rebuilds both sides; a unit belongs to the attackers when its playerId equals the active
        // player.
        attackers.clear();
        defenders.clear();

        for (BattleUnit battleUnit : playerState.battleContext.units) {
            if (battleUnit.playerId == battle.activePlayerId) {
                attackers.add(battleUnit);
            } else {
                defenders.add(battleUnit);
            }
        }

        // Stats blocks are created per unit at the same index as the unit list.
        attackerStatsBlocks = new BattleUnitStatsBlock[attackers.size()];

        for (int i = 0; i < attackers.size(); i++) {
            attackerStatsBlocks[i] = new BattleUnitStatsBlock(attackers.get(i), layerFactory);
        }

        defenderStatsBlocks = new BattleUnitStatsBlock[defenders.size()];

        for (int i = 0; i < defenders.size(); i++) {
            defenderStatsBlocks[i] = new BattleUnitStatsBlock(defenders.get(i), layerFactory);
        }
    }

    @Override
    public void handleDragEvent(RDragEvent dragEvent) {
        // do nothing
    }

    @Override
    public void acceptForm(RTextForm data) {
        // do nothing
    }

    /**
     * A pairing being built or confirmed: the attacker is fixed at creation, the defender stays
     * null until chosen, and withMana is toggled from the bottom buttons.
     */
    private class UnitsDuel {
        public final BattleUnit attacker;
        public BattleUnit defender;
        public boolean withMana;

        private UnitsDuel(BattleUnit attacker) {
            this.attacker = attacker;
        }
    }
}
