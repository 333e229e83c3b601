/*
 * Runs WTE 2 jobs end to end under Robolectric. Each test builds a FendeLixHost on the default
 * stub replies, sometimes with extra replies queued on host.server.replyData. It then drives the
 * game with key presses, taps, drags and form entries. Finally it checks the requests the stub
 * received and the PlayerState held by PlayerStateRepository. Most tests begin with enterWte2, on
 * which startBattle and createRaidRoom build. The last two tests use no host and check the clash
 * parser and RaidRoom directly.
 */
package fendelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import regent3000.drawing.lightbox.RLightbox;

import wte.server_connection.ResponseData;

import wte1.screens.UserProfileScreen;

import wte2.auction.Wte2AuctionCurrentLotsScreen;
import wte2.auction.history.Wte2AuctionHistoryLotsScreen;
import wte2.battles.BattleType;
import wte2.battles.Wte2BattleScreen;
import wte2.battles.clashes.BattleClashConsequences;
import wte2.battles.clashes.BattleClashConsequencesParser;
import wte2.battles.raids.RaidRoom;
import wte2.battles.raids.Wte2RaidRoomScreen;
import wte2.battles.raids.Wte2RaidRoomsListScreen;
import wte2.battles.upgrades.Wte2BattleUpgradesScreen;
import wte2.players.PlayerState;
import wte2.players.PlayerStateRepository;
import wte2.players.Wte2PlayerScreen;
import wte2.players.items.Wte2ItemOfEastCreationScreen;
import wte2.players.items.Wte2PlayerItemsScreen;
import wte2.players.units.PlayerUnit;
import wte2.ratings.Wte2RatingScreen;

import wtestub.GameServerStub;

/**
 * Jobs W1-W15 (shared/docs/jobs.md), each from the start through the stand-in server: log in,
 * then the global map's "Меню" > "WTE 2".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class Wte2JobsTest {
    /** PLAYER2 of a `2gpls` reply without units: id, gold, particles, three costs, level. */
    private static final String PLAYER = "i 501 1500\nsh 5\ni 100 120 150\nsh 2\nb 0\n";

    /**
     * Set by enterWte2 or directly by a test, and left null by the tests that need no host.
     */
    private FendeLixHost host;

    @After
    public void stop() throws Exception {
        // The null check lets host-less tests pass through teardown.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void enterWte2ShowsTheArmy() throws Exception {
        enterWte2();

        PlayerState state = playerState();
        // On entry the player is not in a battle, so there is no battle context.
        assertNull(state.battleContext);
        assertEquals(3, state.player.units.size());
        PlayerUnit unit = state.player.units.get(0);
        assertEquals(7001, unit.id);
        assertEquals(7101, unit.items.get(0).id);
        assertEquals(150, state.player.unitsHpUpgradeCost);
        // Pressing center with no move picks the attack row, and three moves down from there reach
        // the hpRegen row. The lightbox text confirms that row was chosen.
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // the hpRegen row
        assertTrue(host.lightboxText().startsWith("Регенерацию здоровья"));
    }

    @Test
    public void enterWte2InARaidBattleThenInARaidRoom() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        // This test's own 2gpls reply (PLAYER plus a raid on player2's turn) is queued before
        // logIn, so entering WTE 2 should land on Wte2BattleScreen.
        host.server.replyData.add("[2gpls]\nb 2\n" + PLAYER
                + "b 2\nsh 1\nb 1\ni 502\ns \"player2\"\n" // a raid, player2's turn
                + "b 2\ni 7001 501\nb 1\ni 9\nsh 12 10 40\nb 2\nsh 20\nb 1\nsh 3\nb 0\n"
                + "i 7021 0\nb 26\ni 0\nsh 30 20 120\nb 5\nsh 0\nb 0\nsh 5\nb 0\n"
                + "b 0\nsh 0\n");
        host.logIn();
        host.openGameMenuItem(1, 0);
        host.awaitScreen(Wte2BattleScreen.class);
        assertEquals(BattleType.RAID, playerState().battleContext.battle.type);
        host.tap(200, 97); // the own unit, on the defenders' side: not the user's turn
        // Tapping an own unit when it is someone else's turn only explains whose turn it is, in a
        // lightbox.
        assertEquals("Сейчас идёт ход игрока player2", host.lightboxText());
        closeLightbox();

        // A second 2gpls reply, this time for a room created by player2, is queued before
        // "Обновить" reads the state again. The screen switches to the raid room and the battle
        // context is cleared.
        host.server.replyData.add("[2gpls]\nb 3\n" + PLAYER + "b 0\ni 7301\ns \"player2\" \"player1\" \"\"\n");
        host.openGameMenuItem(0, 2); // "Обновить"
        host.awaitScreen(Wte2RaidRoomScreen.class);
        assertEquals("player2", playerState().raidRoom.creatorName);
        assertNull(playerState().battleContext);
    }

    @Test
    public void upgradeTheAttackOfAllUnits() throws Exception {
        enterWte2();
        host.press("DPAD_CENTER"); // the attack row
        host.press("MENU"); // "Подтвердить"

        // awaitRequest blocks until the stub has received that command and returns its fields; the
        // attack upgrade is sent as type "1".
        assertEquals("1", host.awaitRequest("2upus").get("type"));
        PlayerState state = playerState();
        assertEquals(1400, state.player.gold);
        assertEquals(110, state.player.unitsAttackUpgradeCost);
        // Gold, the next attack cost and each unit's attack are all updated from the reply.
        assertEquals(13, state.player.units.get(0).attack);
    }

    @Test
    public void takeOffAnItem() throws Exception {
        enterWte2();
        // DPAD_LEFT moves to the first unit's column, and seven moves down from there reach its
        // helmet.
        host.press("DPAD_LEFT"); // the first unit
        for (int i = 0; i < 7; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // the helmet
        host.press("MENU"); // "Подтвердить" on "Снять вещь?"

        assertEquals("7101", host.awaitRequest("2uepi").get("id"));
        // The item list changes only after the reply is handled, so the test polls for up to 5 s
        // instead of asserting at once.
        host.await(() -> playerState().player.units.get(0).items.isEmpty(), 5_000, "the unit without the item");
        assertEquals(9, playerState().player.units.get(0).attack);
    }

    @Test
    public void startASoloBattleAtAnAllowedLevel() throws Exception {
        enterWte2();
        host.tap(160, 450); // "В бой"
        // With maxCompletedSoloLevel 2 the highest allowed level is 2 + 1 = 3. So 4 is refused
        // locally, and the lightbox explains why.
        host.fillForm(true, "4"); // only levels up to maxCompletedSoloLevel + 1 = 3
        assertEquals("Для участия в бою 4 уровня нужного сначала победить в бою 3 уровня", host.lightboxText());
        closeLightbox();
        // lastRequest being null shows that the refused level sent nothing to the server.
        assertNull(host.lastRequest("2stsb"));

        host.tap(160, 450);
        host.fillForm(true, "3");
        // The chosen level travels in the bl field.
        assertEquals("3", host.awaitRequest("2stsb").get("bl"));
        host.awaitScreen(Wte2BattleScreen.class);
        assertEquals(3, playerState().battleContext.battle.level);
        assertEquals(6, playerState().battleContext.units.size());
    }

    @Test
    public void turnWithManaEndsTheBattleWithItsResult() throws Exception {
        startBattle();
        // The order is attacker, "С маной", defender, "Атака", and the ids and ma flag in the
        // request reflect those taps.
        host.tap(120, 232); // the attacker with 10 mana
        host.tap(160, 450); // "С маной"
        host.tap(200, 97); // the defender
        host.tap(160, 450); // "Атака"

        GameServerStub.Request clash = host.awaitRequest("2mcib");
        assertEquals("7002", clash.get("aids"));
        assertEquals("1", clash.get("ma"));
        assertEquals("7011", clash.get("dids"));
        host.awaitScreen(Wte2PlayerScreen.class);
        PlayerState state = playerState();
        assertNull(state.battleContext);
        // The result is applied right away: the battle context is gone, gold and
        // maxCompletedSoloLevel are raised, and a lightbox is open.
        assertEquals(1750, state.player.gold);
        assertEquals(3, state.player.maxCompletedSoloLevel);
        assertTrue(host.get(RLightbox.class).isActive());
    }

    @Test
    public void turnWithoutManaPlaysBackToTheNextWaveWhereUpgradesAreChosen() throws Exception {
        startBattle();
        // No "С маной" tap this time, so ma is sent as "0".
        host.tap(120, 97);
        host.tap(200, 97);
        host.tap(160, 450); // "Атака"

        assertEquals("0", host.awaitRequest("2mcib").get("ma"));
        // Playing back the turn takes time, so the test waits up to 10 s for wave 2.
        host.await(() -> playerState().battleContext.battle.waveNumber == 2, 10_000, "the playback");
        host.tap(160, 450); // "Улучшить"
        host.awaitScreen(Wte2BattleUpgradesScreen.class);
        // For each of the two units, four moves down and center pick its first upgrade. The
        // request joins the two ids with a comma, in the order they were picked.
        for (int unit = 0; unit < 2; unit++) {
            for (int i = 0; i < 4; i++) {
                host.press("DPAD_DOWN");
            }
            host.press("DPAD_CENTER"); // the first upgrade of the unit
        }
        host.press("MENU"); // "Подтвердить" on "Улучшить?"

        assertEquals("7201,7203", host.awaitRequest("2chbu").get("ids"));
        host.awaitScreen(Wte2BattleScreen.class);
        assertTrue(playerState().battleContext.upgrades.isEmpty());
        // Once the upgrades are chosen, the list is emptied and the luck from the reply is stored.
        assertEquals(10, playerState().battleContext.currentPlayerLuck);
    }

    @Test
    public void keysPairNoDuelWithADeadDefender() throws Exception {
        enterWte2();
        // Builds a 2stsb reply by hand, with one block per unit. Only the id, the player id and
        // the hp vary between blocks, and unit 7011 gets hp 0.
        StringBuilder battle = new StringBuilder("[2stsb]\nb 1\nsh 3\nb 1\ni 501\ns \"player1\"\nb 6\n");
        int[][] units = {{7001, 501, 40}, {7002, 501, 30}, {7003, 501, 34}, {7011, 0, 0}, {7012, 0, 22}, {7013, 0, 28}};
        for (int[] unit : units) { // id, playerId, hp; the Волк 7011 is dead
            battle.append("i " + unit[0] + " " + unit[1] + "\nb 1\ni 0\nsh 10 5 " + unit[2] + "\nb 0\nsh 0\nb 0\nsh 0\nb 0\n");
        }
        // Queued before "В бой", so the solo battle starts with these six units.
        host.server.replyData.add(battle + "b 0\nsh 5\n");
        host.tap(160, 450); // "В бой"
        host.fillForm(true, "3");
        host.awaitScreen(Wte2BattleScreen.class);

        host.press("DPAD_CENTER"); // the first attacker: the defender cursor starts on 7011
        // Pressing center on the dead 7011 must not pair it, so the cursor moves on to 7012 and
        // the clash names 7012 alone.
        host.press("DPAD_CENTER");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // 7012
        host.tap(160, 450); // "Атака"

        GameServerStub.Request clash = host.awaitRequest("2mcib");
        assertEquals("7001", clash.get("aids"));
        assertEquals("7012", clash.get("dids"));
    }

    @Test
    public void leaveARaidBattle() throws Exception {
        createRaidRoom();
        host.tap(160, 450); // "Начать"
        host.press("MENU"); // "Подтвердить"
        // createRaidRoom left the user as creator of room 7303, which is the rid sent to start the
        // raid.
        assertEquals("7303", host.awaitRequest("2strb").get("rid"));
        host.awaitScreen(Wte2BattleScreen.class);
        assertEquals(BattleType.RAID, playerState().battleContext.battle.type);

        // Menu item (1, 1) is "Покинуть рейд". After confirming, the game sends 2lerb and returns
        // to the army screen.
        host.openGameMenuItem(1, 1); // "Покинуть рейд"
        host.press("MENU"); // "Подтвердить"
        host.awaitRequest("2lerb");
        host.awaitScreen(Wte2PlayerScreen.class);
    }

    @Test
    public void raidRoomCreatorExcludesAPlayerRefreshesAndLeaves() throws Exception {
        createRaidRoom();
        host.tap(60, 64); // player3
        // From player3's row, DPAD_RIGHT reaches "Исключить".
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // "Исключить"
        host.press("MENU"); // "Подтвердить"
        GameServerStub.Request exclusion = host.awaitRequest("2eprr");
        assertEquals("7303", exclusion.get("rid"));
        assertEquals("player3", exclusion.get("pln"));
        // Only the creator is left after the exclusion, so the count drops to 1.
        host.await(() -> playerState().raidRoom.getCurrentPlayersCount() == 1, 5_000, "player3 removed");

        host.openGameMenuItem(0, 2); // "Обновить"
        // "Обновить" in the room asks for the room list from offset 0.
        assertEquals("0", host.awaitRequest("2grrs").get("o"));
        host.awaitScreen(Wte2RaidRoomsListScreen.class);
        host.press("MENU");
        host.press("DPAD_CENTER"); // "Создать комнату"
        host.awaitScreen(Wte2RaidRoomScreen.class);
        host.openGameMenuItem(1, 0); // "Покинуть комнату"
        host.press("MENU"); // "Подтвердить"
        GameServerStub.Request leaving = host.awaitRequest("2lerr");
        assertEquals("7303", leaving.get("rid"));
        // Leaving sends the room id and c "10", the same page size the list requests use.
        assertEquals("10", leaving.get("c"));
        host.awaitScreen(Wte2RaidRoomsListScreen.class);
        // After leaving, the player's raid room is cleared.
        assertNull(playerState().raidRoom);
    }

    @Test
    public void raidsMenuItemListsTheRoomsToPageAndJoin() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 2); // "Рейды"
        // The first list request asks for 10 rooms, and a right-to-left drag then asks for the
        // next page at offset 10.
        assertEquals("10", host.awaitRequest("2grrs").get("c"));
        host.awaitScreen(Wte2RaidRoomsListScreen.class);
        host.drag(250, 200, 50, 200);
        assertEquals("10", host.awaitRequest("2grrl").get("o"));

        // The cursor sits on the first room of the new page, 7311.
        host.press("DPAD_CENTER"); // room 7311 of the second page, two places free
        host.press("MENU"); // "Подтвердить"
        assertEquals("7311", host.awaitRequest("2jorr").get("rid"));
        host.awaitScreen(Wte2RaidRoomScreen.class);
        // Joining puts player1 into the third slot.
        assertEquals("player1", playerState().raidRoom.thirdPlayerName);
        // As a member, tapping a player opens only their profile (a gup request), without the
        // creator's actions.
        host.tap(60, 64); // player3: a member sees the profile only
        assertEquals("player3", host.awaitRequest("gup").get("n"));
        host.awaitScreen(UserProfileScreen.class);
    }

    @Test
    public void equipAnItemThroughUnitSelectionAndPutOneOnTheAuction() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 0); // "Вещи"
        host.awaitScreen(Wte2PlayerItemsScreen.class);
        host.press("DPAD_CENTER"); // the gloves
        host.press("DPAD_CENTER"); // "Надеть"
        host.awaitScreen(Wte2PlayerScreen.class);
        // Backing out of the unit choice returns to the items screen without sending 2eqpi.
        host.press("BACK"); // "Отмена"
        host.awaitScreen(Wte2PlayerItemsScreen.class);
        assertNull(host.lastRequest("2eqpi"));

        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER");
        host.awaitScreen(Wte2PlayerScreen.class);
        // The unit picker confirms on the middle unit, 7002. That is index 1 of the units list, as
        // the next asserts check.
        host.press("MENU"); // "Подтвердить" with the middle unit
        GameServerStub.Request equip = host.awaitRequest("2eqpi");
        assertEquals("7102", equip.get("iid"));
        assertEquals("7002", equip.get("uid"));
        host.awaitScreen(Wte2PlayerItemsScreen.class);
        assertEquals(7102, playerState().player.units.get(1).items.get(0).id);

        host.press("DPAD_CENTER"); // the torso
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // "Выставить на аукцион"
        host.press("MENU"); // "Подтвердить"
        // Putting the torso on the auction sends its id as iid.
        assertEquals("7103", host.awaitRequest("2aita").get("iid"));
    }

    @Test
    public void createAnItemOfEastWithinTheParticles() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 0); // "Вещи"
        host.awaitScreen(Wte2PlayerItemsScreen.class);
        host.openGameMenuItem(1, 0); // "Создать вещь Востока"
        host.awaitScreen(Wte2ItemOfEastCreationScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Уровень"
        host.fillForm(true, "9");
        host.tap(160, 450); // "Создать"
        host.press("MENU"); // "Подтвердить"
        // Level 9 costs more particles than the player has, so the lightbox refuses it before
        // anything is sent.
        assertEquals("У вас недостаточно частиц", host.lightboxText());
        closeLightbox();

        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.fillForm(true, "2");
        host.tap(160, 450);
        host.press("MENU");
        GameServerStub.Request creation = host.awaitRequest("2cioe");
        assertEquals("2", creation.get("l"));
        assertEquals("1", creation.get("it"));
        assertEquals("1", creation.get("st"));
        // The particle count is updated only after the reply, so the test polls until 2 are left.
        host.await(() -> playerState().player.particlesOfEast == 2, 5_000, "the particles left");
    }

    @Test
    public void bidOnAnAuctionLot() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 1); // "Аукцион"
        host.awaitScreen(Wte2AuctionCurrentLotsScreen.class);
        host.press("DPAD_CENTER"); // lot 7401
        // The bid form is prefilled with "220" for lot 7401 before 250 is entered.
        assertEquals("220", host.formText(0));
        host.fillForm(true, "250");
        host.press("MENU"); // "Подтвердить"

        GameServerStub.Request bid = host.awaitRequest("2mbia");
        assertEquals("7401", bid.get("lid"));
        assertEquals("250", bid.get("b"));
        // 1250 is the gold left once the 250 bid is charged.
        host.await(() -> playerState().player.gold == 1250, 5_000, "the gold charged");
    }

    @Test
    public void dealHistoryIsPaged() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 1); // "Аукцион"
        host.awaitScreen(Wte2AuctionCurrentLotsScreen.class);
        host.openGameMenuItem(0, 2); // "История сделок"
        host.awaitScreen(Wte2AuctionHistoryLotsScreen.class);
        // History pages start at offset 0, and a drag asks for offset 10.
        assertEquals("0", host.awaitRequest("2gahl").get("o"));
        host.drag(250, 200, 50, 200);
        // lastRequest is checked inside await because the second page request arrives some time
        // after the drag.
        host.await(() -> "10".equals(host.lastRequest("2gahl").get("o")), 5_000, "the second page");
    }

    @Test
    public void ratingRowOpensThePlayerProfile() throws Exception {
        enterWte2();
        host.openGameMenuItem(1, 2); // "Рейтинг"
        host.press("DPAD_CENTER"); // "Сила армии"
        host.awaitScreen(Wte2RatingScreen.class);
        GameServerStub.Request rating = host.awaitRequest("2grae");
        assertEquals("1", rating.get("t"));
        assertEquals("10", rating.get("c"));
        // Two moves down from the first row reach the third rating row, player3.
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // player3, third
        assertEquals("player3", host.awaitRequest("gup").get("n"));
        host.awaitScreen(UserProfileScreen.class);
        // The clan name is read through reflection on the declared field playerClanName.
        Field clan = UserProfileScreen.class.getDeclaredField("playerClanName");
        clan.setAccessible(true);
        assertEquals("Clan2", clan.get(host.getCurrentScreen())); // player3's own reply entry
    }

    @Test
    public void clashConsequencesReadTheLayoutOfTheirType() {
        // A raid-ending clash carries the finished flag, the creator's name and the gained items,
        // read in that order.
        BattleClashConsequences raidEnd = BattleClashConsequencesParser.parse(FendeLixHost.responseData(
                "b 2\ns \"player2\"\nb 1\ni 7102\nb 3 3\nsh 3 0 3 0 1 0 1\n"));
        assertTrue(raidEnd.battleIsFinished);
        assertEquals("player2", raidEnd.raidCreatorName);
        assertEquals(7102, raidEnd.gainedItems.get(0).id);

        ResponseData unknownType = FendeLixHost.responseData("b 7\nb 1\n");
        assertTrue(BattleClashConsequencesParser.parse(unknownType).battleIsFinished);
        // For unknown type 7, parse reports the battle finished and stops after the type byte, so
        // the next byte read is still the 1.
        assertEquals(1, unknownType.getByte()); // nothing more was read
    }

    @Test
    public void raidRoomListsItsPlayersInSlotOrderAndExcludesOnlyMembers() {
        RaidRoom room = new RaidRoom();
        room.creatorName = "player1";
        room.secondPlayerName = "";
        room.thirdPlayerName = "player3";
        // The empty second slot is skipped, and the names keep slot order.
        assertEquals(List.of("player1", "player3"), room.getPlayerNames());

        // removePlayer leaves the creator in place and removes only members, so player1 alone
        // remains.
        room.removePlayer("player1");
        room.removePlayer("player3");
        assertEquals(List.of("player1"), room.getPlayerNames());
        assertTrue(room.getCurrentPlayersCount() < room.getPlayersMaxCount());
    }

    private void enterWte2() throws Exception {
        // Logs in on the default replies, then picks menu item (1, 0), "WTE 2", from the global
        // map.
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(1, 0); // "WTE 2"
        host.awaitScreen(Wte2PlayerScreen.class);
    }

    private void startBattle() throws Exception {
        enterWte2();
        host.tap(160, 450); // "В бой"
        // Level 3 is the highest level the default replies allow for a solo battle.
        host.fillForm(true, "3");
        host.awaitScreen(Wte2BattleScreen.class);
    }

    private void createRaidRoom() throws Exception {
        enterWte2();
        host.openGameMenuItem(0, 2); // "Рейды"
        host.awaitScreen(Wte2RaidRoomsListScreen.class);
        host.press("MENU");
        host.press("DPAD_CENTER"); // "Создать комнату"
        // The room counts as created only once the stub has seen 2crrr and the room screen is
        // open.
        host.awaitRequest("2crrr");
        host.awaitScreen(Wte2RaidRoomScreen.class);
        assertEquals("player1", playerState().raidRoom.creatorName);
    }

    private PlayerState playerState() {
        // The state is read from the repository on every call, so each check sees the latest
        // reply.
        return host.get(PlayerStateRepository.class).get();
    }



    /** Closes the lightbox and waits until the game has taken the key, before the next input. */
    private void closeLightbox() {
        host.press("DPAD_CENTER");
        // The wait stops the next input from reaching a lightbox that is still open.
        host.await(() -> !host.get(RLightbox.class).isActive(), 5_000, "the lightbox closed");
    }
}
