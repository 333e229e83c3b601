/*
 * Walks the player through their units one at a time so they can pick one battle upgrade for each.
 * set() groups the upgrades in the player's battle context by unit and shows the first unit. Each
 * pick in select() is stored in selectedUpgradeIds at the current unit's index, and the screen
 * then moves to the next unit. After the last pick, a confirmation lightbox sends every chosen id
 * to the server, replaces the battle context with the parsed reply and switches to the battle
 * screen. The back button steps to the previous unit, or leaves the screen from the first one.
 */
package wte2.battles.upgrades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import regent3000.core.RCollections;
import regent3000.core.RNumbers;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonState;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.REmptyComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.drawing.scrolling.RDataScrollerFactory;
import regent3000.drawing.scrolling.RScrollableScreen;
import regent3000.view.RTextForm;

import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

import wte2.battles.BattleContextParser;
import wte2.battles.Wte2BattleScreen;
import wte2.battles.units.BattleUnit;
import wte2.drawing.Wte2Header;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;
import wte2.units.UnitType;
import wte2.units.UnitTypeProvider;

public class Wte2BattleUpgradesScreen extends RScrollableScreen {

    /**
     * Maps each upgrade id to its upgrade; setComponents uses it to turn a stored id back into an
     * upgrade for the summary rows.
     */
    private Map<Integer, BattleUpgrade> idToUpgrade = new HashMap<>();
    /**
     * Holds one slot per entry of unitsWithUpgrades, at the same index; 0 marks a unit with no
     * pick yet, and the whole array is sent as the request's ids.
     */
    private int[] selectedUpgradeIds;

    /**
     * Keeps units in the order their first upgrade appears in the battle context; currentUnitIndex
     * indexes this list.
     */
    private List<UnitWithUpgrades> unitsWithUpgrades;

    /**
     * Holds the same list given to the scroller, so the index passed to select() refers to an
     * element of it.
     */
    private List<RDrawableComponent> components;

    private int currentUnitIndex;

    private final RScreenSwitcher screenSwitcher;
    private final Wte2Header header;
    private final RLightbox lightbox;
    private final PlayerStateRepository playerStateRepository;
    private final WteServerConnection serverConnection;

    public Wte2BattleUpgradesScreen(
            RDataScrollerFactory dataScrollerFactory,
            RScreenSwitcher screenSwitcher,
            Wte2Header header,
            RLightbox lightbox,
            PlayerStateRepository playerStateRepository,
            WteServerConnection serverConnection) {
        super(dataScrollerFactory);
        this.screenSwitcher = screenSwitcher;
        this.header = header;
        this.lightbox = lightbox;
        this.playerStateRepository = playerStateRepository;
        this.serverConnection = serverConnection;
    }

    @Override
    public void set(short setType, Object object) {
        // Rebuilding here also creates a new selection array, so every earlier pick is reset to 0
        // each time the screen is set; at least one upgrade must exist, because setComponents
        // reads index 0.
        this.buildUnitsWithUpgrades();
        this.setComponents(0, true);
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        // Titles the header with the type name of the unit now being chosen for.
        UnitType unitType = UnitTypeProvider.get(unitsWithUpgrades.get(currentUnitIndex).unit.typeId);
        return this.header.draw(graphics, drawingSettings, unitType.name);
    }

    @Override
    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings screenDrawingSettings) {
        super.drawBody(graphics, drawingSettings, screenDrawingSettings.bodyDrawingY, screenDrawingSettings.bodyHeight);
    }

    @Override
    public RBottomButtonsState getBottomButtonsState() {
        RBottomButtonsState bottomButtonsState = new RBottomButtonsState();
        bottomButtonsState.rightButtonState = new RBottomButtonState("Назад", () -> {
            // Stepping back leaves later picks in selectedUpgradeIds, so they still show in the
            // summary until that unit is picked again.
            if (currentUnitIndex == 0) {
                this.screenSwitcher.goBackInHistory();
            }
            else {
                setComponents(currentUnitIndex - 1, true);
            }
        });
        return bottomButtonsState;
    }

    @Override
    protected void select(int indexOf) {
        // Upgrade components carry the upgrade id as their name
        String name = this.components.get(indexOf).getName();
        // Components without a name are not upgrades and ignore taps.
        if (RStrings.isNullOrEmpty(name)) {
            return;
        }
        // An unparsable name becomes 0 and is dropped by the check below; for example, the name
        // "17" stores 17 for the current unit.
        int id = RNumbers.parseIntOrDefault(name, 0);
        if (id > 0) {
            this.selectedUpgradeIds[this.currentUnitIndex] = id;
            // On the last unit the same unit is redrawn so the summary shows the new pick, and the
            // request waits for confirmation; other units advance, so with 3 units a pick at index
            // 0 moves to index 1.
            if (this.currentUnitIndex == (this.unitsWithUpgrades.size() - 1)) {
                this.setComponents(this.currentUnitIndex, false);
                this.lightbox.setConfirmation("Улучшить?", this::makeUpgrades);
            }
            else {
                this.setComponents(this.currentUnitIndex + 1, true);
            }
        }
    }

    /**
     * Sends the picks in unitsWithUpgrades order and, on reply, stores the new battle context
     * before switching, so the battle screen reads the updated state.
     */
    private void makeUpgrades() {
        RequestParams upgradeRequest = new RequestParams("2chbu");
        upgradeRequest.add("ids", this.selectedUpgradeIds);
        this.serverConnection.sendRequest(upgradeRequest, responseData -> {
            this.playerStateRepository.get().battleContext = BattleContextParser.parse(responseData);
            this.screenSwitcher.set(Wte2BattleScreen.class);
        });
    }

    @Override
    public void acceptForm(RTextForm form) {

    }

    @Override
    public boolean tryUpdate() {
        return false;
    }

    /**
     * Groups upgrades by unitId; for upgrades whose unitIds are 5, 7, 5, it builds unit 5 with the
     * first and third and unit 7 with the second, giving a selection array of length 2. A repeated
     * upgrade id keeps only the later upgrade in idToUpgrade.
     */
    private void buildUnitsWithUpgrades() {
        this.unitsWithUpgrades = new ArrayList<>();
        this.idToUpgrade = new HashMap<>();
        Map<Integer, UnitWithUpgrades> unitIdToObject = new HashMap<>();
        PlayerState playerState = this.playerStateRepository.get();
        // Builds a lookup from unit id to battle unit, so each group can attach its unit when its
        // first upgrade is met.
        Map<Integer, BattleUnit> unitIdToUnit = RCollections.mapToMap(playerState.battleContext.units, unit -> unit.id);
        for (BattleUpgrade upgrade : playerState.battleContext.upgrades) {
            if (unitIdToObject.containsKey(upgrade.unitId)) {
                unitIdToObject.get(upgrade.unitId).upgrades.add(upgrade);
            }
            else {
                BattleUnit unit = unitIdToUnit.get(upgrade.unitId);
                UnitWithUpgrades unitObject = new UnitWithUpgrades(unit, upgrade);
                this.unitsWithUpgrades.add(unitObject);
                unitIdToObject.put(upgrade.unitId, unitObject);
            }
            this.idToUpgrade.put(upgrade.id, upgrade);
        }
        this.selectedUpgradeIds = new int[this.unitsWithUpgrades.size()];
    }

    /**
     * Builds the list in this order: two unit info rows, the wave and luck line, a spacer, one row
     * per upgrade of the current unit, a spacer, then one summary row per unit. The current unit's
     * first upgrade therefore sits at index 4.
     */
    private void setComponents(int currentUnitIndex, boolean softSet) {
        this.currentUnitIndex = currentUnitIndex;
        this.components = new ArrayList<>();
        PlayerState playerState = this.playerStateRepository.get();
        UnitWithUpgrades unitWithUpgrades = this.unitsWithUpgrades.get(this.currentUnitIndex);
        {
            BattleUnit unit = unitWithUpgrades.unit;
            BattleUpgradeUnitFirstInfoComponent unitFirstInfo = new BattleUpgradeUnitFirstInfoComponent(unit);
            this.components.add(unitFirstInfo);
            BattleUpgradeUnitSecondInfoComponent unitSecondInfo = new BattleUpgradeUnitSecondInfoComponent(unit);
            this.components.add(unitSecondInfo);
            // The wave total is fixed at 10 in this text.
            String waveText = "волна " + playerState.battleContext.battle.waveNumber + "/10, удача " + playerState.battleContext.currentPlayerLuck;
            RStringComponent wave = new RStringComponent(waveText, "");
            this.components.add(wave);
            this.components.add(new REmptyComponent());
        }
        for (BattleUpgrade upgrade : unitWithUpgrades.upgrades) {
            BattleUpgradeComponent component = new BattleUpgradeComponent(upgrade, true);
            this.components.add(component);
        }
        this.components.add(new REmptyComponent());
        for (int i = 0; i < this.unitsWithUpgrades.size(); ++i) {
            UnitType currentUnitType = UnitTypeProvider.get(this.unitsWithUpgrades.get(i).unit.typeId);
            int selectedUpgradeId = this.selectedUpgradeIds[i];
            // Slot value 0 passes null to the summary row, showing that unit as not yet chosen.
            BattleUpgrade selectedUpgrade = selectedUpgradeId > 0 ? this.idToUpgrade.get(selectedUpgradeId) : null;
            SelectedBattleUpgradeComponent component = new SelectedBattleUpgradeComponent(selectedUpgrade, currentUnitType);
            this.components.add(component);
        }
        super.setComponents(this.components, softSet);
    }

    /**
     * Starts with the first upgrade seen for its unit; later ones for the same unit are appended
     * in buildUnitsWithUpgrades.
     */
    private static class UnitWithUpgrades {
        public final BattleUnit unit;
        public final List<BattleUpgrade> upgrades;

        public UnitWithUpgrades(BattleUnit unit, BattleUpgrade upgrade) {
            this.unit = unit;
            this.upgrades = new ArrayList<>();
            this.upgrades.add(upgrade);
        }

    }
}
