/*
 * Drives the item and auction screens end to end through FendeLixHost, and checks one auction rule
 * directly. Each scenario test builds a host with the default replies, logs in, and reaches a
 * screen by key presses and taps. It then checks three things: the requests the server recorded
 * (by action name and parameter), screen fields read by reflection through field, and the shared
 * GameState. The host is kept in a field so the @After method can close whichever host a test
 * made. The helpers fix the starting screen, navigate walks a list screen's menu, and items and
 * unit read back what the assertions compare.
 */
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

import regent3000.core.RList;

import wte.common.GameState;

import wte1.auction.AuctionLot;
import wte1.auction.AuctionUserLot;
import wte1.items.Item;
import wte1.items.of_east.ItemOfEastCreationScreen;
import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.AuctionLotInfoScreen;
import wte1.screens.AuctionLotsScreen;
import wte1.screens.AuctionUserLotsHistoryEntryScreen;
import wte1.screens.AuctionUserLotsHistoryScreen;
import wte1.screens.ClanUsersScreen;
import wte1.screens.ItemsFilterPlacesScreen;
import wte1.screens.ItemsFilterScreen;
import wte1.screens.SelectFromListScreen;
import wte1.screens.SelectUnitsScreen;
import wte1.screens.UnitItemsScreen;
import wte1.screens.UnitsListScreen;
import wte1.screens.UserItemsScreen;
import wte1.units.Unit;

import wtestub.GameServerStub;

/**
 * Jobs I1-I10 (shared/docs/jobs.md), each from the start through the stand-in server, then the
 * rules they rest on. The user owns unit 3001 (a warrior wearing a helmet) at the castle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ItemJobsTest {
    /**
     * Set by each scenario test or helper; it stays null in the plain AuctionLot test, which
     * builds no host.
     */
    private FendeLixHost host;

    @After
    public void stop() throws Exception {
        // Skipped when no host was made, so the host-free test still passes its teardown.
        if (host != null) {
            host.close();
        }
    }

    /**
     * The first guil request asks for offset 0 and count 10 with all four colour and place filters
     * on. A totalCount of 13 means the second page, requested with pl 10, holds the remaining 13 -
     * 10 = 3 items, starting with 3111.
     */
    @Test
    public void ownItemsComePageByPage() throws Exception {
        openItems();
        GameServerStub.Request first = host.lastRequest("guil");
        assertEquals("0,1,2,3", first.get("cofi"));
        assertEquals("0,1,2,3", first.get("plfi"));
        assertEquals("0", first.get("pl"));
        assertEquals("10", first.get("c"));
        assertEquals(10, items().length);
        assertEquals(13, (int) field(host.getCurrentScreen(), "totalCount"));

        navigate(1); // "След."
        assertEquals("10", host.lastRequest("guil").get("pl"));
        assertEquals(3, items().length);
        assertEquals(3111, items()[0].id);
    }

    /**
     * Each DPAD_CENTER toggles the row under the cursor. Turning off colour row 0 leaves cofi at
     * 1,2,3. Turning off place rows 0, 2 and 3 leaves only place 1 in plfi, and the reloaded list
     * then holds 3 items.
     */
    @Test
    public void filterNarrowsTheItemsByColourAndPlace() throws Exception {
        openItems();
        navigate(2); // "Фильтр"
        host.awaitScreen(ItemsFilterScreen.class);
        host.press("DPAD_CENTER"); // "Белые" off
        host.press("MENU"); // "Подтвердить"
        host.awaitScreen(ItemsFilterPlacesScreen.class);
        host.press("DPAD_CENTER"); // "Голова" off
        // Two presses skip row 1, the one place that stays on.
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Тело" off
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Ноги" off
        host.press("MENU");

        host.awaitScreen(UserItemsScreen.class);
        GameServerStub.Request filtered = host.lastRequest("guil");
        assertEquals("1,2,3", filtered.get("cofi"));
        assertEquals("1", filtered.get("plfi"));
        assertEquals(3, items().length);
    }

    /**
     * openOwnUnits leaves the cursor on unit 3001. After the confirmation the uit request names
     * that unit and item 3101, the sword leaves the list so 3102 moves to the front, and the unit
     * then carries two items with attack 18.
     */
    @Test
    public void itemIsEquippedFromTheUnitList() throws Exception {
        openOwnUnits();
        host.press("DPAD_CENTER"); // the unit's menu
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Надеть вещь"
        host.awaitScreen(UserItemsScreen.class);
        host.press("DPAD_CENTER"); // "Меч"
        host.press("MENU"); // "Надеть Меч на Воин?"

        GameServerStub.Request equip = host.awaitRequest("uit");
        assertEquals("3001", equip.get("un"));
        assertEquals("3101", equip.get("it"));
        assertEquals(3102, items()[0].id);
        host.press("MENU"); // "Перейти к юниту?"
        host.awaitScreen(GlobalMapScreen.class);
        assertEquals(2, unit().items.length);
        assertEquals(18, unit().attack);
    }

    /**
     * Unlike the unit-list path, confirming here leaves the user on UserItemsScreen instead of
     * offering a jump to the map. The unit's attack still rises to 18.
     */
    @Test
    public void itemIsEquippedThroughTheUnitChooser() throws Exception {
        openItems();
        host.press("DPAD_CENTER"); // "Меч"
        host.press("DPAD_CENTER"); // "Надеть"
        host.awaitScreen(SelectUnitsScreen.class);
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT"); // from the middle of the castle's 4 units, strongest first, to 3001
        host.press("DPAD_CENTER");
        host.press("MENU"); // "Выбрать этого юнита?"

        GameServerStub.Request equip = host.awaitRequest("uit");
        assertEquals("3001", equip.get("un"));
        assertEquals("3101", equip.get("it"));
        assertTrue(host.getCurrentScreen() instanceof UserItemsScreen);
        assertEquals(18, unit().attack);
    }

    /**
     * Adds its own guil reply, so the list holds a level-4 sword first and a head-slot mask
     * second. The sword is refused on the spot by the armory-level check. The mask is refused only
     * after unit 3001, who already wears a helmet, is chosen. Neither refusal sends a uit request.
     */
    @Test
    public void itemIsNotEquippedAboveTheArmoryLevelOrOnAnOccupiedBodyPlace() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.server.replyData.add("[guil]\nsh 2\nb 2\n"
                + "b 1\ni 3120\nsh 4\nb 0\nsh 4 9 0 0\n" // a sword of level 4
                + "b 1\ni 3103\nsh 1\nb 0\nsh 1 0 2 4\n"); // a mask, on the head
        host.logIn();
        host.openGameMenuItem(1, 1);
        host.awaitScreen(UserItemsScreen.class);
        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER"); // "Надеть"
        assertEquals("Текущий уровень оружейной позволяет использовать вещи максимум 3 уровня", host.lightboxText());
        host.press("DPAD_CENTER");
        host.press("BACK"); // "Закрыть": the item menu stays open under the info

        // The cursor moves from the sword to the mask, the second row.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER"); // "Надеть"
        host.awaitScreen(SelectUnitsScreen.class);
        host.press("DPAD_LEFT");
        host.press("DPAD_LEFT"); // 3001
        host.press("DPAD_CENTER");
        host.press("MENU");
        assertEquals("У юнита уже есть вещь на этой части тела", host.lightboxText());
        // lastRequest gives null when no request with that action was recorded, which proves
        // nothing was sent.
        assertNull(host.lastRequest("uit"));
    }

    /**
     * From the unit's menu, four DPAD_DOWN presses reach the unit's own items. After the uei
     * request for the helmet 3201, the unit wears nothing and its defense drops to 7.
     */
    @Test
    public void itemIsTakenOffTheUnit() throws Exception {
        openOwnUnits();
        host.press("DPAD_CENTER");
        for (int i = 0; i < 4; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Вещи юнита"
        host.awaitScreen(UnitItemsScreen.class);
        host.press("DPAD_CENTER"); // "Шлем"
        host.press("DPAD_CENTER"); // "Снять"
        host.press("MENU"); // "Снять вещь с юнита?"

        GameServerStub.Request unequip = host.awaitRequest("uei");
        assertEquals("3001", unequip.get("un"));
        assertEquals("3201", unequip.get("it"));
        assertEquals(0, unit().items.length);
        assertEquals(7, unit().defense);
    }

    /**
     * First a single item goes through its own menu, so the pita request carries only 3101 with pl
     * 0. Then selection mode marks the cursor's item and the one below. Because the sword has
     * already left the list, these are 3102 and 3103, sent joined by a comma.
     */
    @Test
    public void oneItemAndSeveralItemsArePutOnTheAuction() throws Exception {
        openItems();
        host.press("DPAD_CENTER"); // "Меч"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Выставить на аукцион"
        host.press("MENU");
        GameServerStub.Request one = host.awaitRequest("pita");
        assertEquals("3101", one.get("ids"));
        assertEquals("0", one.get("pl"));

        navigate(4); // "Режим выделения"
        host.press("DPAD_CENTER");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        navigate(5); // "Выставить на аукцион"
        host.press("MENU"); // "Выставить на аукцион 2 вещи?"
        // Waits until the newest pita request is no longer the first request object, so the
        // assertion reads the second one.
        host.await(() -> host.lastRequest("pita") != one, 10_000, "the second pita");
        assertEquals("3102,3103", host.lastRequest("pita").get("ids"));
    }

    /**
     * Opening the clan screen triggers a gcm request, and the list shows two names. The ticp
     * request carries the chosen name and the item id. Back on the items list, the given sword is
     * gone, so 3102 comes first.
     */
    @Test
    public void itemIsGivenToAClanMember() throws Exception {
        openItems();
        host.press("DPAD_CENTER"); // "Меч"
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Передать игроку"
        host.awaitScreen(ClanUsersScreen.class);
        host.awaitRequest("gcm");
        assertEquals(2, ((String[]) field(host.getCurrentScreen(), "clanMembersNames")).length);
        host.press("DPAD_CENTER"); // "warrior7"
        host.press("MENU"); // "Передать 1 вещь игроку warrior7?"

        GameServerStub.Request give = host.awaitRequest("ticp");
        assertEquals("warrior7", give.get("n"));
        assertEquals("3101", give.get("ids"));
        host.awaitScreen(UserItemsScreen.class);
        assertEquals(3102, items()[0].id);
    }

    /**
     * The creation screen loads its types through giet. After the second type and level 5 are
     * chosen, the cioe request carries itid 3 and l 5. The state's particles of East fall from 500
     * by the 104 shown in the confirmation.
     */
    @Test
    public void itemOfEastIsCreatedOfTheChosenTypeAndLevel() throws Exception {
        openItems();
        navigate(5); // "Создать вещь Востока"
        host.awaitScreen(ItemOfEastCreationScreen.class);
        host.awaitRequest("giet");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Тип вещи"
        host.awaitScreen(SelectFromListScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Корона"
        host.awaitScreen(ItemOfEastCreationScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Уровень вещи"
        host.fillForm(true, "5");
        host.press("MENU"); // "Создать"
        host.press("MENU"); // "Создать "Корона" за 104 частицы Востока?"

        GameServerStub.Request create = host.awaitRequest("cioe");
        assertEquals("3", create.get("itid"));
        assertEquals("5", create.get("l"));
        assertEquals(500 - 104, host.get(GameState.class).particlesOfEast);
    }

    /**
     * The first gad request uses ft 3 and returns three lots. Choosing only items passes through
     * both filter screens with MENU alone, so every colour stays on. The request then uses ft 1
     * and leaves a single lot.
     */
    @Test
    public void auctionShowsAllLotsThenOnlyItems() throws Exception {
        openAuction();
        assertEquals("3", host.lastRequest("gad").get("ft"));
        assertEquals(3, ((AuctionLot[]) field(host.getCurrentScreen(), "lots")).length);

        navigate(1); // "Фильтр"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Только вещи"
        host.awaitScreen(ItemsFilterScreen.class);
        host.press("MENU");
        host.awaitScreen(ItemsFilterPlacesScreen.class);
        host.press("MENU");

        host.awaitScreen(AuctionLotsScreen.class);
        GameServerStub.Request items = host.lastRequest("gad");
        assertEquals("1", items.get("ft"));
        assertEquals("0,1,2,3", items.get("cofi"));
        assertEquals(1, ((AuctionLot[]) field(host.getCurrentScreen(), "lots")).length);
    }

    /**
     * Lot 3301 has bet 25, so the minimum is 27 by the rule in the last test. 20 is refused
     * without any madb request. 30 is sent and accepted: the lot's bet becomes 30, it can no
     * longer take a bet from this user, and crystals drop by 30.
     */
    @Test
    public void typedBidBelowTheMinimumIsRefusedAndAboveItIsAccepted() throws Exception {
        openLot();
        int crystals = host.get(GameState.class).crystals;
        host.press("MENU"); // "Ставка"
        host.fillForm(true, "20");
        assertEquals("Ставка должна быть больше либо равна 27 :crystal", host.lightboxText());
        assertNull(host.lastRequest("madb"));
        host.press("DPAD_CENTER");

        host.press("MENU");
        host.fillForm(true, "30");
        GameServerStub.Request bid = host.awaitRequest("madb");
        assertEquals("3301", bid.get("id"));
        assertEquals("30", bid.get("b"));
        assertEquals("Ваша ставка принята", host.lightboxText());
        AuctionLot lot = (AuctionLot) field(host.getCurrentScreen(), "lot");
        assertEquals(30, lot.bet);
        assertFalse(lot.canMakeBet());
        assertEquals(crystals - 30, host.get(GameState.class).crystals);
    }

    /**
     * The tap at 160,452 hits the bottom centre button. The confirmed minimal bid of 27 is sent
     * and taken from the crystals.
     */
    @Test
    public void minimalBidIsMadeWithTheCentralButton() throws Exception {
        openLot();
        int crystals = host.get(GameState.class).crystals;
        host.tap(160, 452); // "Мин. ставка"
        host.press("MENU"); // "Сделать минимальную ставку 27 :crystal ?"

        assertEquals("27", host.awaitRequest("madb").get("b"));
        assertEquals(crystals - 27, host.get(GameState.class).crystals);
    }

    /**
     * The reply to a bid of 35 reports the lot already at 45. The lot takes that bet and the
     * crystals stay as they were. The next minimum is 49, since 45 plus ten percent is 49.5 and
     * the fraction is dropped. A bid of crystals + 1 exceeds the resources and is refused on the
     * spot, so exactly one madb request exists in all.
     */
    @Test
    public void bidThatIsNotBeatenShowsTheTopBetAndABidAboveTheResourcesIsNotSent() throws Exception {
        openLot();
        int crystals = host.get(GameState.class).crystals;
        host.press("MENU");
        host.fillForm(true, "35");
        host.awaitRequest("madb");
        assertEquals("Ставка не побита", host.lightboxText());
        AuctionLot lot = (AuctionLot) field(host.getCurrentScreen(), "lot");
        assertEquals(45, lot.bet);
        assertEquals(crystals, host.get(GameState.class).crystals);
        host.press("DPAD_CENTER");

        host.press("MENU");
        host.fillForm(true, String.valueOf(crystals + 1)); // above the new minimum 49 and the crystals
        assertEquals("Недостаточно ресурсов", host.lightboxText());
        assertEquals(1, host.server.getRequests().stream().filter(r -> r.action.equals("madb")).count());
    }

    /**
     * guad pages like guil, with offset 0 and count 10, and returns three lots. The second entry,
     * lot 3304, shows as sold with an elapsed time of two days.
     */
    @Test
    public void dealHistoryListsTheUsersLots() throws Exception {
        openAuction();
        navigate(2); // "История сделок"
        host.awaitScreen(AuctionUserLotsHistoryScreen.class);
        GameServerStub.Request history = host.lastRequest("guad");
        assertEquals("0", history.get("pl"));
        assertEquals("10", history.get("c"));
        assertEquals(3, ((AuctionUserLot[]) field(host.getCurrentScreen(), "lots")).length);

        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.awaitScreen(AuctionUserLotsHistoryEntryScreen.class);
        AuctionUserLot lot = (AuctionUserLot) field(host.getCurrentScreen(), "lot");
        assertEquals(3304, lot.id);
        assertEquals("Продан", lot.getStatusString());
        assertTrue(lot.timeStr.startsWith("Прошло времени: 2 д."));
    }

    /**
     * The expected values trace the rule. 25 plus ten percent is 27.5, and the answer 27 drops the
     * fraction. 5 plus ten percent is 5.5, which would drop to 5 and not beat the bet, so the
     * one-more floor lifts it to 6.
     */
    @Test
    public void minimalNewBetIsTenPercentAboveTheBetAndAtLeastOneMore() {
        AuctionLot lot = new AuctionLot();
        lot.bet = 25;
        assertEquals(27, lot.getMinimalNewBet());
        lot.bet = 5;
        assertEquals(6, lot.getMinimalNewBet());
    }

    /**
     * Each scenario helper makes a fresh host, so no state carries over between tests.
     */
    private void openItems() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(1, 1); // "Вещи"
        host.awaitScreen(UserItemsScreen.class);
    }

    private void openAuction() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(1, 2); // "Аукцион"
        host.awaitScreen(AuctionLotsScreen.class);
    }

    /**
     * The lot opened is the first in the list; the bid tests depend on its bet of 25.
     */
    private void openLot() throws Exception {
        openAuction();
        host.press("DPAD_CENTER"); // lot 3301, bet 25 crystals
        host.awaitScreen(AuctionLotInfoScreen.class);
    }

    /**
     * Leaves the cursor on unit 3001, so callers start from that unit's row.
     */
    private void openOwnUnits() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(0, 1); // "Войска"
        host.press("DPAD_CENTER"); // "Ваши войска"
        host.awaitScreen(UnitsListScreen.class);
        host.press("DPAD_LEFT"); // from the middle of the 7 units, sorted by type and id, to 3001
    }

    /** Opens the list screen's "Меню" and runs its item at index. */
    private void navigate(int index) {
        host.press("MENU");
        for (int i = 0; i < index; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
    }

    /**
     * Reflects on whichever screen is current, so callers must be on a screen with an items array.
     */
    private Item[] items() throws Exception {
        return (Item[]) field(host.getCurrentScreen(), "items");
    }

    /** The user's unit 3001. */
    private Unit unit() {
        RList units = host.get(GameState.class).getUserUnits();
        for (int i = 0; i < units.size(); i++) {
            if (((Unit) units.get(i)).id == 3001) {
                return (Unit) units.get(i);
            }
        }
        // A missing unit fails the test rather than returning null.
        throw new AssertionError("no unit 3001");
    }
}
