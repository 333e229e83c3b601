package fendelix.main;

import static fendelix.main.FendeLixHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import regent3000.drawing.RHints;
import regent3000.drawing.RRectangle;
import regent3000.drawing.lightbox.RLightbox;

import wte.common.GameState;
import wte.menus.MenuHandler;

import wte1.common.Coordinates;
import wte1.map.MapBlock;
import wte1.map.MapSet;
import wte1.map.NoviceRoomMapScreen;
import wte1.map.global_map.CastleUnitsEnergyRestorationHelper;
import wte1.map.global_map.GlobalMapScreen;
import wte1.map.minimap.MinimapScreen;
import wte1.screens.SelectUnitsScreen;
import wte1.screens.UnitsListScreen;
import wte1.screens.UserProfileScreen;
import wte1.units.Unit;
import wte1.units.UnitsOnCoor;

import wtestub.GameServerStub;

/**
 * Jobs M1-M16 and K4 (shared/docs/jobs.md): the global map and the novice room, each from the start
 * through the stand-in server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class MapJobsTest {
    private static final String WELCOME_HINT = "Добро пожаловать в игру. Для выбора юнита кликните по его иконке "
            + "в панели слева или по клетке с юнитами нужное количество раз";

    private FendeLixHost host;

    @After
    public void stop() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void scrollingPastTheLoadedSquareLoadsTheNewCells() throws Exception {
        logIn();
        for (int i = 0; i < 4; i++) {
            host.press("DPAD_RIGHT");
        }

        GameServerStub.Request map = host.awaitRequest("gm");
        assertEquals("59,42,62,58", map.get("m"));
        assertEquals("0", map.get("ri"));
        assertEquals(new Coordinates(54, 50), lookCoor());
        assertTrue(state().landscapeOnMap.contains(new Coordinates(62, 58)));
        assertEquals(1040, state().unitsOnMap.get(0, new Coordinates(59, 50)).get(0).id);
    }

    @Test
    public void goToCoordinatesLoadsTheMapThereAndShowYourCastleComesBack() throws Exception {
        logIn();
        openMapMenuItem(1); // "Перейти к координатам"
        host.fillForm(true, "50", "54");
        assertEquals("42,59,58,62", host.awaitRequest("gm").get("m"));
        assertEquals(new Coordinates(50, 54), lookCoor());

        openMapMenuItem(2); // "Показать ваш замок"
        assertEquals(new Coordinates(50, 50), lookCoor());
        assertEquals(2, host.server.getRequests().size()); // l and gm: no gm for the loaded castle square
    }

    @Test
    public void minimapPansAndHandsTheLookedCellBack() throws Exception {
        logIn();
        openMapMenuItem(0); // "Миникарта"
        host.awaitScreen(MinimapScreen.class);
        for (int i = 0; i < 4; i++) {
            host.press("DPAD_RIGHT");
        }
        assertEquals("59,42,62,58", host.awaitRequest("gm").get("m"));
        host.press("BACK"); // "Назад"

        host.awaitScreen(GlobalMapScreen.class);
        assertEquals(new Coordinates(54, 50), lookCoor());
    }

    @Test
    public void unitPanelSelectsAUnitAndTheMapMenuHidesThePanels() throws Exception {
        logIn();
        host.tap(20, 50); // the first picture in the left panel: the castle cell's first unit
        assertEquals(castleUnits().get(0).id, currentUnit().id);
        host.press("BACK"); // "Отмена"

        openMapMenuItem(4); // "Скрыть панели юнитов"
        assertFalse((Boolean) field(host.getCurrentScreen(), "showUnitsPanels"));
    }

    @Test
    public void fireCyclesThroughTheOwnStackAndThenDeselects() throws Exception {
        logIn();
        UnitsOnCoor castle = castleUnits();
        for (int i = 0; i < castle.getCount(); i++) {
            host.press("DPAD_CENTER");
            assertEquals(castle.get(i).id, currentUnit().id);
        }
        assertEquals("Отмена", ((GlobalMapScreen) host.getCurrentScreen()).getBottomButtonTexts().right);

        host.press("DPAD_CENTER"); // past the last one
        assertNull(currentUnit());
    }

    @Test
    public void moveSendsTheGroupAndMovesItOnTheMap() throws Exception {
        logIn();
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        host.press("DPAD_CENTER"); // the Лекарь, first of the two on 48,50
        host.press("DPAD_UP"); // 47,50 holds player2's castle
        host.press("DPAD_CENTER");

        GameServerStub.Request move = host.awaitRequest("m");
        assertEquals("1003,1002", move.get("un"));
        assertEquals("48,49", move.get("wa"));
        assertEquals("40,41,41,57,42,41,42,55,42,57,42,57,43,41,56,42", move.get("m"));
        assertEquals(2, state().unitsOnMap.get(0, new Coordinates(48, 49)).getCount());
        assertEquals(new Coordinates(48, 49), lookCoor());
        assertFalse(state().landscapeOnMap.get(new Coordinates(42, 50)) % 2 == 1); // the fog is lifted
    }

    @Test
    public void attackOnSeveralUnitsOpensTheTargetChooser() throws Exception {
        logIn();
        int crystals = state().crystals;
        selectTheEger();
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        host.awaitScreen(SelectUnitsScreen.class); // 2050, 1011, 1010 by hp: the cursor in the middle
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // the Воин 1010
        host.press("MENU"); // "Выбрать этого юнита?"

        GameServerStub.Request attack = host.awaitRequest("a");
        assertEquals("1001", attack.get("aid"));
        assertEquals("1010", attack.get("tid"));
        assertEquals("51,50", attack.get("wa"));
        host.await(() -> state().unitsOnMap.get(0, new Coordinates(51, 50)).getById(1010).hp == 16, 10_000,
                "the results");
        host.await(host.get(RLightbox.class)::isActive, 5_000, "\"Вы получили:\" the sword");
        assertEquals(crystals + 3, state().crystals);
    }

    @Test
    public void neutralCastleIsCapturedAfterTheConfirmation() throws Exception {
        logIn();
        int crystals = state().crystals;
        host.press("DPAD_CENTER"); // the castle cell's first unit
        int unitId = currentUnit().id;
        host.press("DPAD_LEFT");
        host.press("DPAD_UP");
        host.press("DPAD_CENTER");
        host.press("MENU"); // "Захватить замок?"

        GameServerStub.Request capture = host.awaitRequest("atca");
        assertEquals(String.valueOf(unitId), capture.get("un"));
        assertEquals("49,49", capture.get("wa"));
        assertEquals("1", capture.get("ty"));
        assertEquals(new Coordinates(49, 49), state().castleCoor);
        assertEquals("player1", state().objectsOnMap.get(0, new Coordinates(49, 49)).owner);
        assertEquals("Neutral", state().objectsOnMap.get(0, new Coordinates(50, 50)).owner);
        assertEquals(crystals + 5, state().crystals);
    }

    @Test
    public void mineRaidBringsGold() throws Exception {
        logIn();
        int gold = state().gold;
        host.press("DPAD_CENTER"); // the castle cell's first unit
        int unitId = currentUnit().id;
        host.press("DPAD_LEFT");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");

        GameServerStub.Request raid = host.awaitRequest("atmi");
        assertEquals(String.valueOf(unitId), raid.get("un"));
        assertEquals("49,51", raid.get("wa"));
        assertEquals(gold + 300, state().gold);
        assertEquals(0, state().objectsOnMap.get(0, new Coordinates(49, 51)).goldIncome);
    }

    @Test
    public void healAndBuffOnACellOfTwoGoThroughTheChooser() throws Exception {
        logIn();
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        host.press("DPAD_CENTER"); // the Лекарь
        host.press("MENU");
        host.press("DPAD_CENTER"); // "Лечение"
        host.awaitScreen(SelectUnitsScreen.class);
        host.press("DPAD_CENTER"); // the Шаман
        host.press("MENU");
        GameServerStub.Request heal = host.awaitRequest("he");
        assertEquals("1002", heal.get("un"));
        assertEquals("1", heal.get("ty"));
        assertEquals("1003", heal.get("tar"));
        host.await(() -> state().unitsOnMap.get(0, new Coordinates(48, 50)).getById(1003).hp == 24, 10_000,
                "the heal");

        host.press("DPAD_CENTER"); // the Лекарь is last on the cell now: deselected
        host.press("DPAD_CENTER"); // the Шаман
        host.press("MENU");
        host.press("DPAD_CENTER"); // "Бафф атаки"
        host.press("DPAD_CENTER"); // the Лекарь
        host.press("MENU");
        GameServerStub.Request buff = host.awaitRequest("buff");
        assertEquals("1003", buff.get("un"));
        assertEquals("1", buff.get("ty"));
        assertEquals("1002", buff.get("tar"));
    }

    @Test
    public void refreshReadsTheStateAgain() throws Exception {
        logIn();
        host.openGameMenuItem(2, 1); // "Обновить"

        GameServerStub.Request update = host.awaitRequest("upd");
        assertEquals("50,50", update.get("pl"));
        assertEquals("0", update.get("ri"));
        assertEquals(1650, state().gold);
        assertEquals(4, castleUnits().getCount()); // the login's units stay
    }

    @Test
    public void tapOnAnotherPlayersCastleOpensTheProfileAndOnANeutralOneNothing() throws Exception {
        logIn();
        host.press("DPAD_LEFT");
        host.press("DPAD_UP");
        host.press("DPAD_CENTER"); // the neutral castle 49,49
        assertTrue(host.getCurrentScreen() instanceof GlobalMapScreen);
        assertEquals(1, host.server.getRequests().size());

        for (int i = 0; i < 4; i++) {
            host.press("DPAD_RIGHT");
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // player2's castle 53,53
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("player2", host.awaitRequest("gup").get("n"));
    }

    @Test
    public void teleportSendsTheUnitAndTheCell() throws Exception {
        logIn();
        openMapMenuItem(3); // "Телепорт юнита"
        host.fillForm(true, "1002", "45,50");

        GameServerStub.Request teleport = host.awaitRequest("teun");
        assertEquals("1002", teleport.get("uid"));
        assertEquals("45", teleport.get("x"));
        assertEquals("50", teleport.get("y"));
        assertTrue(host.get(RLightbox.class).isActive()); // "Успешно сделано"
    }

    @Test
    public void noviceRoomShowsHintsAndFightsTheMob() throws Exception {
        register();
        assertFalse(host.get(RHints.class).show(WELCOME_HINT)); // shown on entry
        host.press("DPAD_CENTER"); // closes it
        host.press("DPAD_CENTER"); // the Воин
        host.press("DPAD_CENTER"); // closes the selection hint
        host.press("DPAD_RIGHT");
        host.press("DPAD_DOWN"); // the Волк 11,11
        host.press("DPAD_CENTER"); // closes the hint on enemies
        host.press("DPAD_CENTER");

        GameServerStub.Request attack = host.awaitRequest("a");
        assertEquals("1020", attack.get("aid"));
        assertEquals("1030", attack.get("tid"));
        assertEquals("1021", attack.get("mids"));
        assertEquals("7001", attack.get("ri"));
        host.await(() -> !state().unitsOnMap.contains(7001, new Coordinates(11, 11)), 10_000, "the Волк killed");
        assertEquals(44, state().crystals);
    }

    @Test
    public void attackOnTheNoviceCastleLeadsToTheGlobalMap() throws Exception {
        register();
        host.press("DPAD_CENTER"); // closes the welcome hint
        host.press("DPAD_CENTER"); // the Воин
        host.press("DPAD_CENTER"); // closes the selection hint
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_RIGHT");
        }
        host.press("DPAD_CENTER"); // the novice castle 13,10

        GameServerStub.Request leave = host.awaitRequest("atnc");
        assertEquals("1020", leave.get("un"));
        assertEquals("11,10,12,10,13,10", leave.get("wa"));
        host.awaitScreen(GlobalMapScreen.class);
        assertEquals(0, state().roomId);
        assertEquals(new Coordinates(50, 50), lookCoor());
    }

    @Test
    public void restartAfterTheConfirmationReadsTheRoomAnew() throws Exception {
        register();
        host.press("DPAD_CENTER"); // closes the welcome hint
        host.press("DPAD_LEFT");
        host.press("MENU");
        host.press("DPAD_RIGHT");
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // "Начать заново"
        host.press("MENU"); // "Начать заново?"

        assertEquals("7001", host.awaitRequest("rnr").get("ri"));
        assertEquals(1400, state().gold);
        assertEquals(new Coordinates(10, 10), lookCoor());
    }

    @Test
    public void castleUnitsEnergyIsRestoredForCrystals() throws Exception {
        logIn();
        int crystals = state().crystals - CastleUnitsEnergyRestorationHelper.getCrystalsCost(state());
        host.tap(160, 452); // "Силы"

        host.awaitRequest("rcue");
        assertEquals(crystals, state().crystals);
        assertEquals(30, state().unitsOnMap.get(0, new Coordinates(50, 50)).getById(1001).hp);
    }

    /** The room's central "Ваши войска" hands the room (102), not the global map, to "Показать". */
    @Test
    public void showFromTheNoviceRoomUnitsListReturnsToTheRoom() throws Exception {
        register();
        host.press("DPAD_CENTER"); // closes the welcome hint
        host.press("DPAD_LEFT"); // an empty cell
        host.tap(160, 452); // "Ваши войска"
        host.awaitScreen(UnitsListScreen.class);
        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER"); // "Показать"

        host.awaitScreen(NoviceRoomMapScreen.class);
        assertEquals(7001, state().roomId);
    }

    /** Other players' castles only get a notice; no request leaves. */
    @Test
    public void anotherPlayersCastleIsNotAttacked() throws Exception {
        logIn();
        host.press("DPAD_CENTER"); // the castle cell's first unit
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_RIGHT");
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // player2's castle 53,53

        assertTrue(host.get(RLightbox.class).isActive());
        assertEquals(1, host.server.getRequests().size());
        assertTrue(host.getCurrentScreen() instanceof GlobalMapScreen);
    }

    /** With a unit selected, a tap on another own stack it can't join selects that stack's first unit. */
    @Test
    public void tapOnAnotherOwnStackWithNoPathSelectsItsFirstUnit() throws Exception {
        logIn();
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT");
        host.tap(160, 250); // the Лекарь on 48,50
        host.tap(240, 250); // the view to the castle cell 50,50: its 4 and these 2 are over the stack limit
        host.tap(160, 250); // the castle cell, now in the centre

        assertEquals(castleUnits().get(0).id, currentUnit().id);
        host.press("MENU");
        host.await(() -> host.get(MenuHandler.class).isActive(), 5_000, "the unit menu");
    }

    /** All six notification icons sit in a row of equal steps on the canvas; the last one opens the clan chat. */
    @Test
    public void sixHeaderIconsFitTheCanvas() throws Exception {
        logIn();
        host.server.replyData.add("[rcue]\nnotify 63\n");
        host.tap(160, 452); // "Силы": its reply lights all six

        RRectangle[] icons = host.awaitHeaderIcons(6);
        for (int i = 1; i < icons.length; i++) {
            assertEquals(icons[1].x - icons[0].x, icons[i].x - icons[i - 1].x);
        }
        assertTrue(icons[5].x + icons[5].width <= 320); // the canvas width
        host.tap(icons[5].x + icons[5].width / 2, icons[5].y + icons[5].height / 2);
        assertEquals("4", host.awaitRequest("gme").get("rt"));
    }

    /** Restoration is offered while a castle unit lacks hp or mana; its price grows with the skill. */
    @Test
    public void restorationCostCountsLostHpAndManaPerSkill() {
        GameState state = new GameState();
        state.castleCoor = new Coordinates(5, 5);
        Unit unit = unit(1, 5, 5, 30, 30, 3); // Егерь, 3 mana
        state.unitsOnMap.add(0, unit);
        assertFalse(CastleUnitsEnergyRestorationHelper.needToRestore(state));

        unit.hp = 15; // half the hp: 0.25 * 10 + 1
        assertTrue(CastleUnitsEnergyRestorationHelper.needToRestore(state));
        assertEquals(3, CastleUnitsEnergyRestorationHelper.getCrystalsCost(state));
        unit.skillLevel = (short) 5; // 0.25 * 20 + 1
        assertEquals(6, CastleUnitsEnergyRestorationHelper.getCrystalsCost(state));
    }

    /** The blocks sent as `m` (and read back from the reply): whole missing columns join into one. */
    @Test
    public void missingCellsJoinIntoBlocks() {
        MapSet set = new MapSet();
        for (int x = 1; x <= 3; x++) {
            for (int y = 1; y <= 4; y++) {
                set.addCoor(new Coordinates(x, y));
            }
        }
        set.addCoor(new Coordinates(7, 1));
        assertEquals(2, set.size());
        MapBlock columns = set.getElement(0);
        assertEquals(new Coordinates(1, 1), columns.getLeftDown());
        assertEquals(new Coordinates(3, 4), columns.getRightUp());
    }

    private void logIn() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
    }

    private void register() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.register();
    }

    /** "Меню" -> "Карта", then the map menu's item at this row. */
    private void openMapMenuItem(int row) {
        host.openGameMenuItem(2, 0);
        for (int i = 0; i < row; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
    }

    /** Fire on the castle cell until the Егерь (last of its stack: the least hp) is selected. */
    private void selectTheEger() {
        for (int i = 0; i <= castleUnits().getPlace(1001); i++) {
            host.press("DPAD_CENTER");
        }
    }

    private UnitsOnCoor castleUnits() {
        return state().unitsOnMap.get(0, new Coordinates(50, 50));
    }

    private GameState state() {
        return host.get(GameState.class);
    }

    private Coordinates lookCoor() throws Exception {
        return (Coordinates) field(host.getCurrentScreen(), "lookCoor");
    }

    private Unit currentUnit() {
        return field(host.getCurrentScreen(), "currentUnit");
    }


    private static Unit unit(int typeId, int x, int y, int hp, int maxHp, int mana) {
        Unit unit = new Unit();
        unit.id = 1;
        unit.typeId = (short) typeId;
        unit.coor = new Coordinates(x, y);
        unit.hp = hp;
        unit.maxHp = maxHp;
        unit.mana = mana;
        return unit;
    }
}
