/*
 * Robolectric tests that drive the game through a FendeLixHost. Each test logs in, reaches a
 * castle, unit or smithy screen by key presses or taps, and then checks three things: the request
 * that reached the server, private screen fields read by reflection, and the shared GameState. A
 * fresh host is built before every test and closed after it, so no state carries from one test to
 * the next. The helpers at the bottom count key presses to move the units screen's cursor and
 * menu, so they depend on list and menu order.
 */
package fendelix.main;

import static fendelix.main.FendeLixHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import wte.common.GameState;

import wte1.castle.CastleBuilding;
import wte1.common.Coordinates;
import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.BuyUnitsScreen;
import wte1.screens.CastleBuildingScreen;
import wte1.screens.CastleScreen;
import wte1.screens.SmithyScreen;
import wte1.screens.SmithyUnitTypeScreen;
import wte1.screens.UnitsListScreen;
import wte1.screens.UserProfileScreen;
import wte1.smithy.SmithyUnit;
import wte1.smithy.SmithyUpgrade;
import wte1.units.Unit;
import wte1.units.UnitChoice;
import wte1.units.reeducation.ReeducationScreen;

import wtestub.GameServerStub;

/**
 * Jobs K1-K3 and K5-K15 (shared/docs/jobs.md): castle, units and smithy, each from the start
 * through the stand-in server with the default reply data (own units 2001 and 2002 at the castle
 * among others', dead unit 2003, player2's unit 2050 beside the castle).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class CastleJobsTest {
    /**
     * The castle's cell in the default replies; map object and unit checks read it through get(0,
     * CASTLE).
     */
    private static final Coordinates CASTLE = new Coordinates(50, 50);

    private FendeLixHost host;
    private GameState state;

    @Before
    public void logIn() throws Exception {
        // defaultReplies supplies the server answers from which every expected number below comes.
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        // The GameState instance that the screens update, so values saved before an action can be
        // compared after it.
        state = host.get(GameState.class);
    }

    @After
    public void stop() throws Exception {
        // Closing after each test stops a running host from reaching into the next test.
        host.close();
    }

    @Test
    public void castleOverviewParsesTheBuildings() throws Exception {
        host.openGameMenuItem(0, 0); // "Ваш замок"

        // The overview request must reach the server before its reply can open CastleScreen.
        host.awaitRequest("gcin");
        host.awaitScreen(CastleScreen.class);
        // field reads a private member by reflection, so renaming these screen fields breaks the
        // test at runtime, not at compile time.
        CastleBuilding[] buildings = (CastleBuilding[]) field(host.getCurrentScreen(), "buildings");
        assertEquals(6, buildings.length);
        // Index 1 is the barracks, the same index the upgrade test sends as ty "1".
        CastleBuilding barracks = buildings[1];
        assertEquals(10, barracks.value);
        assertEquals(15, barracks.nextLevelValue);
        assertEquals(500, barracks.nextLevelCost);
        assertEquals(45, barracks.nextLevelX);
        assertEquals(100, buildings[2].nextLevelValue); // the city hall's values are shorts
        assertEquals(55, buildings[5].nextLevelX);
        assertEquals(450, (int) field(host.getCurrentScreen(), "castleIncome"));
    }

    @Test
    public void renamingTheCastleSendsTheNameAndRenamesTheMapObject() {
        host.openGameMenuItem(0, 0);
        host.awaitScreen(CastleScreen.class);
        int coins = state.coinsOfEast;
        // Nine presses from the first row reach the rename item; adding or reordering castle rows
        // moves it.
        for (int i = 0; i < 9; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Переименовать замок"
        host.fillForm(true, "Крепость");
        host.press("MENU"); // "Подтвердить"

        assertEquals("Крепость", host.awaitRequest("reca").get("n"));
        assertEquals("Крепость", state.castleName);
        assertEquals("Крепость", state.objectsOnMap.get(0, CASTLE).customName);
        // Renaming costs 5 coins, the same price that unit renaming checks.
        assertEquals(coins - 5, state.coinsOfEast);
    }

    @Test
    public void upgradingTheBarracksRaisesTheirLevelAndThenShowsTheNextRequirement() throws Exception {
        host.openGameMenuItem(0, 0);
        host.awaitScreen(CastleScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Казармы"
        host.awaitScreen(CastleBuildingScreen.class);
        int gold = state.gold;
        host.press("DPAD_CENTER"); // "Улучшить до 2"
        host.press("MENU"); // "Подтвердить"

        // The building goes out by its index, 1 for the barracks.
        assertEquals("1", host.awaitRequest("upb").get("ty"));
        assertEquals(gold - 500, state.gold);
        assertEquals(2, state.buildings[1]);
        assertEquals(15, state.maxBarracksUnits);
        assertEquals(2, state.objectsOnMap.get(0, CASTLE).level);
        CastleBuildingScreen screen = (CastleBuildingScreen) host.getCurrentScreen();
        // After the upgrade the screen holds the next level's requirement, which needs X 60.
        assertEquals(60, ((CastleBuilding) field(screen, "building")).nextLevelX);
        assertEquals("", screen.getBottomButtonTexts().left); // X 60 is east of the castle: no upgrade
    }

    @Test
    public void unitListsShowYourArmyAndTheUnitsOnACell() throws Exception {
        openArmy();
        // The army list holds every unit of the player, dead ones included, so its length equals
        // totalUnitsCount.
        assertEquals(state.totalUnitsCount, choices().length);
        assertEquals(2003, currentUnit().id); // the dead knight, in the middle
        assertEquals(0, currentUnit().hp);

        host.press("BACK");
        host.tap(60, 80); // the first unit's stats in the castle cell's panel (central: "Силы", K4)
        host.awaitScreen(UnitsListScreen.class);
        // This list is the castle cell's units, so its length matches that cell's count.
        assertEquals(state.unitsOnMap.get(0, CASTLE).getCount(), choices().length);
        assertTrue(state.unitsOnMap.get(0, CASTLE).has(2002));
        assertEquals("player1", field(host.getCurrentScreen(), "owner"));
        assertEquals(1, host.server.getRequests().size()); // only the login: the lists need no request
    }

    @Test
    public void showingAUnitSelectsItOnTheMap() throws Exception {
        openArmy();
        chooseUnit(2001);
        unitMenuItem(0); // "Показать"

        host.awaitScreen(GlobalMapScreen.class);
        // The map screen's currentUnit is read by reflection to confirm the selection.
        assertEquals(2001, ((Unit) field(host.getCurrentScreen(), "currentUnit")).id);
    }

    @Test
    public void renamingAUnitSendsTheNewName() throws Exception {
        openArmy();
        chooseUnit(2001);
        int coins = state.coinsOfEast;
        unitMenuItem(2); // "Переименовать"
        host.fillForm(true, "Гарри");
        host.press("MENU");

        GameServerStub.Request request = host.awaitRequest("renu");
        assertEquals("2001", request.get("uid"));
        // uid carries the unit id and una the new name, which the unit then shows as customName.
        assertEquals("Гарри", request.get("una"));
        assertEquals("Гарри", currentUnit().customName);
        assertEquals(coins - 5, state.coinsOfEast);
    }

    @Test
    public void raisingTheSkillLevelPaysCrystalsAndTakesTheNewStats() throws Exception {
        openArmy();
        chooseUnit(2001);
        int crystals = state.crystals;
        unitMenuItem(3); // "Повысить мастерство"
        host.press("MENU");

        // One skill level costs 500 crystals and leaves the unit with attack 14 and max HP 46.
        assertEquals("2001", host.awaitRequest("uusl").get("un"));
        Unit unit = currentUnit();
        assertEquals(1, unit.skillLevel);
        assertEquals(14, unit.attack);
        assertEquals(46, unit.maxHp);
        assertEquals(crystals - 500, state.crystals);
    }

    @Test
    public void resurrectingADeadUnitPutsItInTheCastle() throws Exception {
        openArmy();
        int crystals = state.crystals;
        // No chooseUnit call: the cursor starts on the dead unit 2003, so row 0 of its menu is the
        // resurrect item.
        unitMenuItem(0); // "Воскресить"
        host.press("MENU");

        assertEquals("2003", host.awaitRequest("res").get("un"));
        Unit unit = currentUnit();
        // Resurrection gives 60 HP, places the unit at the castle cell and costs 20 crystals.
        assertEquals(60, unit.hp);
        assertEquals(CASTLE, unit.coor);
        assertTrue(state.unitsOnMap.get(0, CASTLE).has(2003));
        assertEquals(crystals - 20, state.crystals);
    }

    @Test
    public void disbandingNeedsTheUnitsLevelAndRefunds() throws Exception {
        openArmy();
        chooseUnit(2001);
        int gold = state.gold, crystals = state.crystals, units = state.totalUnitsCount;
        int inCastle = state.unitsOnMap.get(0, CASTLE).getCount();
        unitMenuItem(5); // "Уволить"
        host.press("MENU");
        // The confirmation asks for the unit's level; 4 is wrong for unit 2001, whose accepted
        // level is 5.
        host.fillForm(true, "4");
        assertNull(host.lastRequest("deu")); // the wrong level sends nothing
        host.press("DPAD_CENTER"); // closes "Неверный уровень юнита"; the unit menu stays open
        host.press("DPAD_CENTER"); // "Уволить"
        host.press("MENU");
        host.fillForm(true, "5");

        assertEquals("2001", host.awaitRequest("deu").get("un"));
        host.awaitScreen(GlobalMapScreen.class);
        // The refund text uses :gold and :crystal tokens and matches the +50 gold and +5 crystals
        // checked next.
        assertEquals("Возвращено 50 :gold 5 :crystal", host.lightboxText());
        assertEquals(gold + 50, state.gold);
        assertEquals(crystals + 5, state.crystals);
        assertEquals(units - 1, state.totalUnitsCount);
        assertEquals(inCastle - 1, state.unitsOnMap.get(0, CASTLE).getCount());
        // The dismissed unit leaves both the total and the castle cell.
        assertTrue(!state.unitsOnMap.get(0, CASTLE).has(2001));
    }

    /** The army list also holds the dead unit 2003, which is not on the map. */
    @Test
    public void reeducationReplacesTheUnitAndReturnsToTheList() throws Exception {
        openArmy();
        chooseUnit(2001);
        // Taken before the reeducation to check that replacing unit 2001 leaves the list order,
        // and the dead unit's place, unchanged.
        int dead = indexOf(2003);
        int coins = state.coinsOfEast;
        unitMenuItem(4); // "Переобучение"
        // Choosing the item first sends a request naming the unit; its reply opens
        // ReeducationScreen.
        assertEquals("2001", host.awaitRequest("grut").get("uid"));
        host.awaitScreen(ReeducationScreen.class);
        host.press("DPAD_CENTER"); // "Лекарь"
        host.press("MENU");

        GameServerStub.Request request = host.awaitRequest("reed");
        // utid is the chosen new type, which the replaced unit then has as typeId 16.
        assertEquals("16", request.get("utid"));
        host.awaitScreen(UnitsListScreen.class);
        assertEquals("Успешно сделано", host.lightboxText());
        assertEquals(16, currentUnit().typeId);
        assertEquals(2003, choices()[dead].unit.id);
        // Reeducation costs 15 coins.
        assertEquals(coins - 15, state.coinsOfEast);
    }

    @Test
    public void anotherOwnersUnitOffersAMessageAndTheProfile() throws Exception {
        // From the starting map position, one step right puts the cursor on player2's unit beside
        // the castle.
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // the cell of player2's unit
        host.awaitScreen(UnitsListScreen.class);
        assertEquals("player2", field(host.getCurrentScreen(), "owner"));
        unitMenuItem(0); // "Написать"
        // The values fill the message form's fields in order: recipient, then text.
        host.fillForm(true, "player2", "Продашь варвара?");

        GameServerStub.Request message = host.awaitRequest("sme");
        assertEquals("player2", message.get("tar"));
        assertEquals("Продашь варвара?", message.get("mes"));
        assertEquals("Успешно сделано", host.lightboxText());
        host.press("DPAD_CENTER"); // closes "Успешно сделано"
        unitMenuItem(1); // "Профиль игрока"

        // The profile request carries the nick in n; the reply's clan name appears on
        // UserProfileScreen.
        assertEquals("player2", host.awaitRequest("gup").get("n"));
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("Clan2", field(host.getCurrentScreen(), "playerClanName"));
    }

    @Test
    public void hiringAUnitAddsItAtTheCastleAndGoesToIt() throws Exception {
        int gold = state.gold, units = state.totalUnitsCount;
        int inCastle = state.unitsOnMap.get(0, CASTLE).getCount();
        host.openGameMenuItem(0, 1); // "Войска"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Наем войск"
        host.awaitRequest("gbu");
        host.awaitScreen(BuyUnitsScreen.class);
        assertEquals(9, currentUnit().typeId); // the archer offer, in the middle
        host.press("DPAD_CENTER");
        host.press("MENU"); // "Нанять?"

        // Hiring the archer, type 9, costs 150 gold and adds one unit both to the total and to the
        // castle cell.
        assertEquals("9", host.awaitRequest("bu").get("ty"));
        assertEquals(gold - 150, state.gold);
        assertEquals(units + 1, state.totalUnitsCount);
        assertEquals(inCastle + 1, state.unitsOnMap.get(0, CASTLE).getCount());
        host.press("MENU"); // "Перейти к юниту?"
        host.awaitScreen(GlobalMapScreen.class);
        // The second MENU accepts the offer to go to the unit; 2010 is the id the hire reply gives
        // it.
        assertEquals(2010, ((Unit) field(host.getCurrentScreen(), "currentUnit")).id);
    }

    @Test
    public void smithyListsTheUnitTypesAndTheirUpgrades() throws Exception {
        host.openSecondMenuItem(0); // "Кузница"

        host.awaitRequest("gsu");
        host.awaitScreen(SmithyScreen.class);
        // The two unit types and their upgrade values come from the default smithy reply.
        SmithyUnit[] units = (SmithyUnit[]) field(host.getCurrentScreen(), "smithyUnits");
        assertEquals(2, units.length);
        assertEquals("Лучник", units[1].unitName);
        assertEquals(450, units[0].upgrades[1].nextLevelCost);
        assertEquals(6, units[1].upgrades[2].nextLevelValue);
        host.press("DPAD_CENTER");
        host.awaitScreen(SmithyUnitTypeScreen.class);
    }

    @Test
    public void smithyUpgradesOnlyBelowTheSmithyLevel() throws Exception {
        host.openSecondMenuItem(0); // "Кузница"
        host.awaitScreen(SmithyScreen.class);
        host.press("DPAD_CENTER"); // "Воин"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // defence at level 1 needs smithy 2
        host.press("DPAD_CENTER"); // closes the notice
        // A refused upgrade must not send a request.
        assertNull(host.lastRequest("uus"));
        host.press("DPAD_UP");
        int gold = state.gold;
        host.press("DPAD_CENTER"); // attack at level 0
        host.press("MENU");

        GameServerStub.Request request = host.awaitRequest("uus");
        // uty is the unit type, 2 for the first smithy unit, and sty is the upgrade row, 0 for
        // attack.
        assertEquals("2", request.get("uty"));
        assertEquals("0", request.get("sty"));
        SmithyUpgrade attack = ((SmithyUnit) field(host.getCurrentScreen(), "smithyUnit")).upgrades[0];
        // One attack upgrade moves it to level 1 with value 2 and next value 4, for 200 gold.
        assertEquals(1, attack.level);
        assertEquals(2, attack.value);
        assertEquals(4, attack.nextLevelValue);
        assertEquals(gold - 200, state.gold);
    }

    /**
     * The own-army list is the first item under the troops menu and opens without a request.
     */
    private void openArmy() {
        host.openGameMenuItem(0, 1); // "Войска"
        host.press("DPAD_CENTER"); // "Ваши войска"
        host.awaitScreen(UnitsListScreen.class);
    }

    /** Opens the units screen's menu and runs the item at row. */
    private void unitMenuItem(int row) {
        // MENU opens on the first row and each DPAD_DOWN moves one row; a dead unit's menu differs
        // from a living one's, so row numbers depend on the current unit.
        host.press("MENU");
        for (int i = 0; i < row; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
    }

    /** Moves the units screen's cursor to the unit with this id. */
    private void chooseUnit(int id) throws Exception {
        // Moves one unit per press from the current index straight to the target, at most length -
        // 1 presses.
        int pointer = (Integer) field(host.getCurrentScreen(), "pointer");
        int index = indexOf(id);
        for (; pointer > index; pointer--) {
            host.press("DPAD_LEFT");
        }
        for (; pointer < index; pointer++) {
            host.press("DPAD_RIGHT");
        }
    }

    private int indexOf(int id) throws Exception {
        UnitChoice[] choices = choices();
        int index = 0;
        // Assumes the id is present; a missing id runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        while (choices[index].unit.id != id) {
            index++;
        }
        return index;
    }

    private UnitChoice[] choices() throws Exception {
        // Read fresh on every call, so callers see the screen's list as it is after the last
        // action.
        return (UnitChoice[]) field(host.getCurrentScreen(), "unitChoices");
    }

    private Unit currentUnit() throws Exception {
        // The unit under the units screen's cursor.
        return ((UnitChoice) field(host.getCurrentScreen(), "currentUnitChoice")).unit;
    }
}
