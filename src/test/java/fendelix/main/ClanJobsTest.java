/*
 * Drives the game client under Robolectric, using native graphics and a shadowed surface view,
 * through attack history, ratings and the clan screens by key presses and taps. It then checks the
 * requests recorded by the stub server and the fields of the screens and GameState they lead to.
 * Most tests start with logIn, which can rewrite the login reply first, and then walk the menus
 * with openClanItem, openRating, openMembers and down. The host is the one piece of shared state:
 * logIn creates it for each test and stop closes it. Two tests call static parsing and lookup code
 * directly and never create a host.
 */
package fendelix.main;

import static fendelix.main.FendeLixHost.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import regent3000.drawing.component.text.RTextComponent;

import wte.common.GameState;
import wte.server_connection.ResponseData;

import wte1.attack_history.AttackHistoryEntry;
import wte1.clan.ClanInvitation;
import wte1.clan.ClanMember;
import wte1.clan.ClanMemberParser;
import wte1.clan.PlayerClanInvitation;
import wte1.common.Coordinates;
import wte1.drawing.HeaderNotifications;
import wte1.map.global_map.GlobalMapScreen;
import wte1.ratings.RatingRow;
import wte1.screens.AttackHistoryEntryScreen;
import wte1.screens.AttackHistoryScreen;
import wte1.screens.ClanInvitationsScreen;
import wte1.screens.ClanMembersListScreen;
import wte1.screens.ClanProfileScreen;
import wte1.screens.ClanScreen;
import wte1.screens.ClanUserRightsScreen;
import wte1.screens.PlayerClanInvitationsScreen;
import wte1.screens.RatingScreen;
import wte1.screens.UserProfileScreen;

import wtestub.GameServerStub;

/**
 * Jobs R1-R16 (shared/docs/jobs.md): attack history, ratings and the clan, each from the start
 * through the stand-in server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ClanJobsTest {
    /**
     * Text in the login reply that holds the clan name. Tests swap it for an empty name so the
     * account starts outside a clan, which changes the clan menu: item 0 becomes "Создать клан"
     * and item 1 becomes the player's own invitations.
     */
    private static final String NO_CLAN = "s \"Clan1\"";
    /**
     * Text in the login reply for the user type. Tests swap it for "ush 2 " to play a non-leader.
     * The trailing space keeps replace from also matching a longer number that begins with these
     * digits.
     */
    private static final String LEADER = "ush 18 ";
    /**
     * Created by logIn in each test that runs the client. It stays null in the two tests that only
     * call static code, which is why stop checks it.
     */
    private FendeLixHost host;

    /**
     * Closes the host after each test, so one test's client and server never reach the next test.
     */
    @After
    public void stop() throws Exception {
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void attackIconListsTheOwnAttacksAndAnEntryShowsItsTargetOnTheMap() throws Exception {
        logIn();
        // The map is current before its first frame: a tap before that frame misses the icon.
        HeaderNotifications icons = host.get(HeaderNotifications.class);
        host.await(() -> iconsDrawn(icons), 10_000, "the header's attacks icon");
        host.tap(18, 12); // the header's attacks icon
        host.awaitScreen(AttackHistoryScreen.class);
        // ht is 1 for the player's own attack history; from the clan menu, in the next test, it is
        // 2.
        assertEquals("1", host.lastRequest("gah").get("ht"));
        // field reads the screen's private entries array by reflection; other screen fields below
        // are read the same way.
        AttackHistoryEntry[] entries = field(host.getCurrentScreen(), "entries");
        assertEquals(2, entries.length);
        assertEquals("warrior7", entries[0].from.ownerName);
        assertEquals("Замок", entries[1].to.objectName);
        assertEquals("-120", entries[1].to.damageStr);

        // Center on the list opens the first entry, and DPAD_RIGHT then moves the entry pointer
        // from 0 to 1.
        host.press("DPAD_CENTER");
        host.awaitScreen(AttackHistoryEntryScreen.class);
        host.press("DPAD_RIGHT");
        assertEquals(1, (int) field(host.getCurrentScreen(), "entriesPointer"));
        host.tap(20, 200); // the left side steps back
        assertEquals(0, (int) field(host.getCurrentScreen(), "entriesPointer"));
        // The first center opens the entry's menu and the second runs its first item.
        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER"); // "Показать на карте"
        host.awaitScreen(GlobalMapScreen.class);
        // The map opens on the target of entry 0, because the tap above stepped the pointer back
        // to 0.
        Coordinates look = field(host.getCurrentScreen(), "lookCoor");
        assertEquals(51, look.x);
        assertEquals(49, look.y);
    }

    @Test
    public void clanAttackHistoryAsksForTheClanType() throws Exception {
        logIn();
        // Clan item indexes count from the top of ClanScreen as the default login's rights build
        // it; tests that rewrite the login see a different list.
        openClanItem(3); // "История нападений клана"
        host.awaitScreen(AttackHistoryScreen.class);
        assertEquals("2", host.lastRequest("gah").get("ht"));
        AttackHistoryEntry[] entries = field(host.getCurrentScreen(), "entries");
        assertEquals(3, entries[0].type);
        assertEquals("Шахта", entries[0].to.objectName);
        assertEquals("+250", entries[0].to.damageStr);
    }

    @Test
    public void ratingsSwitchTypeAndAPlayerRowOpensTheProfile() throws Exception {
        logIn();
        openRating(0); // "Рейтинг юнитов"
        RatingScreen rating = (RatingScreen) host.getCurrentScreen();
        // Rating item 0 sends gr with ty 1, and the screen keeps the type it last asked for in
        // ratingType.
        assertEquals("1", host.lastRequest("gr").get("ty"));
        RatingRow[] rows = field(rating, "rows");
        assertEquals(4, rows.length);
        assertEquals("player2", rows[1].getName());

        // MENU opens the rating screen's menu. Its item 3 lists the rating types, and item 4 of
        // that list is sent as ty 11 with pl 0, the first page.
        host.press("MENU");
        down(3);
        host.press("DPAD_CENTER"); // "Перейти к..."
        down(4);
        host.press("DPAD_CENTER"); // "Рейтинг силы армий"
        GameServerStub.Request request = host.lastRequest("gr");
        assertEquals("11", request.get("ty"));
        assertEquals("0", request.get("pl"));
        // ratingType is a short, so the cast unboxes it and assertEquals compares it as a number.
        assertEquals(11, (short) field(rating, "ratingType"));
        rows = field(rating, "rows");
        assertEquals("warrior7", rows[0].getName());

        // On a player's row, center opens that player's profile at once and sends gup with the
        // row's name; a clan row opens a menu instead, as the next test shows.
        host.press("DPAD_CENTER");
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("warrior7", host.lastRequest("gup").get("n"));
    }

    @Test
    public void findMeAndFindAPlayerAskForThePageAroundTheName() throws Exception {
        logIn();
        openRating(0);
        host.press("MENU");
        down(4);
        host.press("DPAD_CENTER"); // "Найти меня"
        GameServerStub.Request request = host.lastRequest("gr");
        assertEquals("player1", request.get("n"));
        // pl -1 together with a name asks for the page around that name rather than a numbered
        // page; the screen then records place 20.
        assertEquals("-1", request.get("pl"));
        assertEquals(20, (int) field(host.getCurrentScreen(), "place"));

        host.press("MENU"); // page 3 of 6: "Пред." is listed too
        down(6);
        host.press("DPAD_CENTER"); // "Найти игрока"
        // fillForm(true, ...) types the name into the open form and accepts it, which sends gr
        // straight away.
        host.fillForm(true, "warrior7");
        request = host.lastRequest("gr");
        assertEquals("warrior7", request.get("n"));
        assertEquals("-1", request.get("pl"));
        // searchName keeps the last name that was searched for.
        assertEquals("warrior7", field(host.getCurrentScreen(), "searchName"));
    }

    @Test
    public void clanRatingRowOpensTheClanProfileItsLeaderAndTheArmiesInTheClan() throws Exception {
        logIn();
        openRating(3); // "Рейтинг армий кланов"
        assertEquals("5", host.lastRequest("gr").get("ty"));
        // On a clan row the first center opens a menu, and its first item is the clan profile.
        host.press("DPAD_CENTER"); // the row of Clan2
        host.press("DPAD_CENTER"); // "Профиль клана"
        host.awaitScreen(ClanProfileScreen.class);
        assertEquals("Clan2", host.lastRequest("gcp").get("n"));
        // Row 1 of the clan profile is the leader, and center there opens the leader's player
        // profile.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Глава"
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("player2", host.lastRequest("gup").get("n"));

        // The two BACK presses leave both profiles and return to the clans rating.
        host.press("BACK");
        host.press("BACK");
        host.awaitScreen(RatingScreen.class);
        host.press("DPAD_CENTER");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Рейтинг армий в клане"
        GameServerStub.Request request = host.lastRequest("gr");
        assertEquals("6", request.get("ty"));
        // The in-clan rating carries the clan name as cln, whereas the profile request carries it
        // as n.
        assertEquals("Clan2", request.get("cln"));
        host.press("BACK"); // back to the clan armies rating
        // Leaving the in-clan rating asks for the clans rating again, so the last gr is ty 5 once
        // more.
        assertEquals("5", host.lastRequest("gr").get("ty"));
    }

    @Test
    public void clanProfileRatingRowAsksTheClanArmiesRatingForTheClan() throws Exception {
        logIn();
        openClanItem(2); // "Профиль клана"
        host.awaitScreen(ClanProfileScreen.class);
        // Row 0 of the clan profile opens the clans rating around this clan: n names the clan and
        // pl -1 asks for its page.
        host.press("DPAD_CENTER"); // "Рейтинг армий кланов"
        host.awaitScreen(RatingScreen.class);
        GameServerStub.Request request = host.lastRequest("gr");
        assertEquals("5", request.get("ty"));
        assertEquals("Clan1", request.get("n"));
        assertEquals("-1", request.get("pl"));
    }

    @Test
    public void createClanWithoutAClanSetsTheClanAndTheLeaderBit() throws Exception {
        // Two swaps happen: the clan name becomes empty and the user type becomes 2, so the clan
        // menu offers "Создать клан" first.
        logIn(NO_CLAN, "s \"\"", LEADER, "ush 2 ");
        GameState state = host.get(GameState.class);
        // Gold and crystals are read before the clan is created, so the checks below are the
        // differences of 500 and 10 rather than fixed totals.
        int gold = state.gold;
        int crystals = state.crystals;
        openClanItem(0); // "Создать клан"
        host.fillForm(true, "Orda");

        // crcl carries the new name as n. The GameState checks after it expect the clan name, bit
        // 16 and both charges to be in place once that request has been answered.
        assertEquals("Orda", host.awaitRequest("crcl").get("n"));
        assertEquals("Orda", state.userClanName);
        assertTrue(state.hasUserType(16));
        assertEquals(gold - 500, state.gold);
        assertEquals(crystals - 10, state.crystals);
    }

    @Test
    public void disbandClearsTheClanAndTheLeaderBit() throws Exception {
        logIn();
        openClanItem(6); // "Распустить клан"
        host.press("MENU"); // "Подтвердить"

        host.awaitRequest("dcl");
        GameState state = host.get(GameState.class);
        // Disbanding empties the clan name and leaves userType at 2, the same value the member
        // tests start from.
        assertEquals("", state.userClanName);
        assertEquals(2, state.userType);
    }

    @Test
    public void memberSeesOwnRightsReadOnlyAndLeavesTheClan() throws Exception {
        // Besides the non-leader swap, the clan rights line of the login reply (the one marked
        // rightsInClan) becomes 21. That is 16 + 4 + 1, the three rights that put history,
        // invitations and mailing before the rights item.
        logIn(LEADER, "ush 2 ", "ush 0             # rightsInClan", "ush 21");
        openClanItem(6); // "Ваши права в клане", after history, invitations and mailing (rights 16, 1, 4)
        host.awaitScreen(ClanUserRightsScreen.class);
        // canEdit is false when a member views their own rights, so the center press that follows
        // must leave currentRights at 21.
        assertFalse(field(host.getCurrentScreen(), "canEdit"));
        host.press("DPAD_CENTER");
        assertEquals(21, (int) field(host.getCurrentScreen(), "currentRights"));

        host.press("BACK");
        host.awaitScreen(ClanScreen.class);
        // One DPAD_DOWN reaches the leave item only if the pointer is still on the rights item
        // after BACK.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Выйти из клана"
        // MENU confirms leaving the clan, which sends lcl.
        host.press("MENU");
        host.awaitRequest("lcl");
        GameState state = host.get(GameState.class);
        assertEquals("", state.userClanName);
        assertEquals(2, state.userType);
    }

    @Test
    public void clanMailingSendsTheText() throws Exception {
        logIn();
        openClanItem(5); // "Рассылка клану"
        // The typed text goes out unchanged as mes of acdm.
        host.fillForm(true, "Сбор у замка");
        assertEquals("Сбор у замка", host.awaitRequest("acdm").get("mes"));
    }

    @Test
    public void clanProfileShowsTheClanAndTheLeaderEditsTheDescription() throws Exception {
        logIn();
        openClanItem(2);
        host.awaitScreen(ClanProfileScreen.class);
        ClanProfileScreen profile = (ClanProfileScreen) host.getCurrentScreen();
        assertEquals("Clan1", host.lastRequest("gcp").get("n"));
        assertEquals("player1", field(profile, "clanLeaderName"));
        // Row 4 of the clan profile is the description, and its form opens filled with the current
        // text.
        down(4);
        host.press("DPAD_CENTER"); // "Описание"
        ViewGroup form = host.getOpenForm();
        EditText text = null;
        // Walks the form's children until the first EditText; the loop stops only once one is
        // found.
        for (int i = 0; text == null; i++) {
            text = form.getChildAt(i) instanceof EditText ? (EditText) form.getChildAt(i) : null;
        }
        assertEquals("Клан первых игроков. Нападаем вместе!", text.getText().toString());
        // Accepting the new text sends ccpi with it as t, and the profile's description component
        // must show the same text.
        host.fillForm(true, "Набор открыт");

        assertEquals("Набор открыт", host.awaitRequest("ccpi").get("t"));
        assertEquals("Набор открыт", ((RTextComponent) field(profile, "description")).getText());
    }

    @Test
    public void membersListAndGivingCrystalsToAMember() throws Exception {
        logIn();
        int crystals = host.get(GameState.class).crystals;
        openMembers();
        // The members list is asked for page 0 through gcl.
        GameServerStub.Request list = host.lastRequest("gcl");
        assertEquals("0", list.get("pl"));
        ClanMember[] members = field(host.getCurrentScreen(), "members");
        assertEquals(3, members.length);
        // Member 0 is the leader and member 1 has rights 5, both as parsed from the gcl reply.
        assertTrue(members[0].isLeader);
        assertEquals(5, members[1].rights);

        // Row 1 is player2. The second item of its menu passes resources on, and "Кристаллы" then
        // picks the currency, which is sent as cur 2.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // player2
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Передать ресурсы"
        host.press("DPAD_CENTER"); // "Кристаллы"
        host.fillForm(true, "15");

        GameServerStub.Request transfer = host.awaitRequest("trcp");
        assertEquals("player2", transfer.get("n"));
        assertEquals("2", transfer.get("cur"));
        assertEquals("15", transfer.get("v"));
        // The player's crystals drop by exactly the 15 that were typed.
        assertEquals(crystals - 15, host.get(GameState.class).crystals);
    }

    @Test
    public void leaderChangesAMembersRights() throws Exception {
        logIn();
        openMembers();
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        down(2);
        host.press("DPAD_CENTER"); // "Изменить права"
        host.awaitScreen(ClanUserRightsScreen.class);
        // Row 1 of the rights list stands for right 2. Toggling it on member 1's rights of 5 gives
        // 5 + 2 = 7, which MENU sends as r and also stores on clanUser.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // right 2, exclusion
        host.press("MENU"); // "Подтвердить"

        GameServerStub.Request request = host.awaitRequest("cucr");
        assertEquals("player2", request.get("tar"));
        assertEquals("7", request.get("r"));
        assertEquals(7, ((ClanMember) field(host.getCurrentScreen(), "clanUser")).rights);
    }

    @Test
    public void transferLeadershipCostsCoinsAndDropsTheLeaderBit() throws Exception {
        logIn();
        GameState state = host.get(GameState.class);
        // Coins of the East are read first, so the check is the 50 spent on the handover.
        int coins = state.coinsOfEast;
        openMembers();
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        down(3);
        host.press("DPAD_CENTER"); // "Передать клан"
        // MENU confirms the handover. The client then returns to ClanScreen, and the leader bit is
        // gone, leaving userType 2.
        host.press("MENU");

        assertEquals("player2", host.awaitRequest("trcl").get("n"));
        host.awaitScreen(ClanScreen.class);
        assertEquals(2, state.userType);
        assertEquals(coins - 50, state.coinsOfEast);
    }

    @Test
    public void excludeAMemberReloadsTheList() throws Exception {
        logIn();
        openMembers();
        // Row 2 is player3, and the fifth item of its menu excludes the member.
        down(2);
        host.press("DPAD_CENTER"); // player3
        down(4);
        host.press("DPAD_CENTER"); // "Исключить"
        host.press("MENU");

        GameServerStub.Request request = host.awaitRequest("expc");
        assertEquals("player3", request.get("n"));
        // After the exclusion, page 0 of the list is asked for again and now holds two members.
        assertEquals("0", request.get("pl"));
        assertEquals(2, ((ClanMember[]) field(host.getCurrentScreen(), "members")).length);
    }

    @Test
    public void inviteAPlayerAndCancelAnInvitation() throws Exception {
        logIn();
        openClanItem(4); // "Приглашения в клан"
        host.awaitScreen(ClanInvitationsScreen.class);
        // The test waits for the invitation list before opening MENU, so the new invitation joins
        // a loaded list that then counts 3.
        host.awaitRequest("gci");
        host.press("MENU");
        host.press("DPAD_CENTER"); // "Пригласить"
        host.fillForm(true, "recruit5");
        assertEquals("recruit5", host.awaitRequest("inpc").get("n"));
        assertEquals(3, ((ClanInvitation[]) field(host.getCurrentScreen(), "invitations")).length);

        // newbie9 is on the first row at this point; once it is cancelled, warrior7 moves to the
        // top.
        host.press("DPAD_CENTER"); // newbie9
        host.press("DPAD_CENTER"); // "Отменить"
        host.press("MENU");
        assertEquals("newbie9", host.awaitRequest("cci").get("n"));
        ClanInvitation[] invitations = field(host.getCurrentScreen(), "invitations");
        assertEquals("warrior7", invitations[0].playerName);
    }

    @Test
    public void declineOneInvitationAndAcceptAnother() throws Exception {
        // The player starts outside a clan, so clan item 1 lists the invitations the player has
        // received.
        logIn(NO_CLAN, "s \"\"", LEADER, "ush 2 ");
        openClanItem(1); // "Приглашения в клан"
        host.awaitScreen(PlayerClanInvitationsScreen.class);
        host.awaitRequest("gpci");
        // Row 1 is Wolves; row 1 of its menu declines the invitation, which is sent as rci with
        // cln.
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // Wolves
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Отклонить"
        host.press("MENU");
        assertEquals("Wolves", host.awaitRequest("rci").get("cln"));
        PlayerClanInvitation[] invitations = field(host.getCurrentScreen(), "invitations");
        assertEquals(1, invitations.length);

        // Only Clan2 is left. Row 0 of its menu accepts, sends aci and opens ClanScreen with Clan2
        // stored in GameState.
        host.press("DPAD_CENTER"); // Clan2
        host.press("DPAD_UP");
        host.press("DPAD_CENTER"); // "Вступить в клан"
        host.press("MENU");
        assertEquals("Clan2", host.awaitRequest("aci").get("cln"));
        host.awaitScreen(ClanScreen.class);
        assertEquals("Clan2", host.get(GameState.class).userClanName);
    }

    @Test
    public void rightsHolderChangesRightsOnlyOfPlainMembersAndNotTheRightsRight() throws Exception {
        // The player's clan rights become 256, and a gcl reply is added before the list opens. It
        // lists four members: the player, a leader, another holder of 256 and a plain member with
        // rights 0.
        logIn(LEADER, "ush 2 ", "ush 0             # rightsInClan", "ush 256");
        host.server.replyData.add("[gcl]\nub 4\nb 4\n"
                + "s \"player1\"\nbool 0 1\nush 256\nb 1\nsh 50 50\ni 0\n"
                + "s \"boss\"\nbool 1 1\nush 0\nb 1\nsh 47 55\ni 0\n"
                + "s \"player2\"\nbool 0 1\nush 256\nb 1\nsh 0 0\ni 0\n"
                + "s \"player3\"\nbool 0 0\nush 0\nb 1\nsh 0 0\ni 0\n");
        openMembers();
        ClanMembersListScreen list = (ClanMembersListScreen) host.getCurrentScreen();
        String[] plain = {"Профиль игрока", "Передать ресурсы"};
        // Rows 1 and 2 get only the two plain items, since a holder of 256 may not change the
        // rights of the leader or of another holder.
        for (int row = 1; row <= 2; row++) { // the leader, a holder of right 256
            host.press("DPAD_DOWN");
            host.press("DPAD_CENTER");
            assertArrayEquals(plain, (String[]) field(field(list, "playerMenu"), "items"));
            host.press("BACK"); // closes the menu
        }
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // player3
        // Only the plain member, player3, gets the third item.
        assertArrayEquals(new String[]{"Профиль игрока", "Передать ресурсы", "Изменить права"},
                (String[]) field(field(list, "playerMenu"), "items"));

        // down(2) reaches "Изменить права". Row 8 of the rights list is the rights right itself,
        // which the holder cannot grant, so the press leaves rightsWereChanged false and
        // currentRights at 0.
        down(2);
        host.press("DPAD_CENTER");
        host.awaitScreen(ClanUserRightsScreen.class);
        down(8);
        host.press("DPAD_CENTER"); // "Изменение прав соклановцев"
        assertFalse(field(host.getCurrentScreen(), "rightsWereChanged"));
        assertEquals(0, (int) field(host.getCurrentScreen(), "currentRights"));
    }

    @Test
    public void getRatingTypeFollowsTheHeaderIndexAndFallsBackToUnits() {
        // The header text picks the type, for example 2 for castles, 5 for clan armies and 11 for
        // army strength.
        assertEquals(2, RatingScreen.getRatingType("Рейтинг замков"));
        assertEquals(5, RatingScreen.getRatingType("Рейтинг армий кланов"));
        assertEquals(11, RatingScreen.getRatingType("Рейтинг силы армий"));
        // A header that is not a rating item falls back to type 1, the units rating.
        assertEquals(1, RatingScreen.getRatingType("Назад"));
    }

    @Test
    public void clanMemberReadsUnsignedRightsAndShowsCoordinatesOnlyWithACastle() {
        ResponseData data = FendeLixHost.responseData("s \"player2\"\nbool 0 1\nush 40000\nb 2\nsh 47 55\ni 61\n"
                + "s \"player3\"\nbool 1 0\nush 0\nb 1\nsh 0 9\ni 0\n");
        // Each parse call consumes one member record from the shared data, so the first call reads
        // player2 and the second reads player3.
        ClanMember withCastle = ClanMemberParser.parse(data);
        ClanMember withoutCastle = ClanMemberParser.parse(data);
        // 40000 is above Short.MAX_VALUE, so passing this check shows the rights are read as an
        // unsigned 16-bit value into an int.
        assertEquals(40000, withCastle.rights);
        assertEquals("[2] X47,Y55", withCastle.getPlayerCoorString());
        assertTrue(withoutCastle.isLeader);
        // The second record produces no coordinate text at all.
        assertEquals("", withoutCastle.getPlayerCoorString());
    }

    //------------------------------------------------

    /** Logs in with the file's [l] reply, each pair of texts in it replaced (old, new). */
    private void logIn(String... replacements) throws Exception {
        // Every test's host is fed the default replies; the edited login block is added on top of
        // them only when replacements are given.
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        if (replacements.length > 0) {
            // The [l] block runs to the first blank line, and the +1 keeps its last newline. If
            // the block is missing, indexOf gives -1 and substring throws.
            String file = Files.readString(new File("stubs/replies.txt").toPath(), StandardCharsets.UTF_8);
            int start = file.indexOf("[l]\n");
            String login = file.substring(start, file.indexOf("\n\n", start) + 1);
            // Replacements come in (old, new) pairs. Each replace changes every occurrence, and an
            // odd count fails at replacements[i + 1].
            for (int i = 0; i < replacements.length; i += 2) {
                login = login.replace(replacements[i], replacements[i + 1]);
            }
            // The block is added before host.logIn, so the edited reply is already there when the
            // login request goes out.
            host.server.replyData.add(login);
        }
        host.logIn();
    }


    /**
     * Opens item 2 of the second menu, waits for ClanScreen, then runs the item that many rows
     * down. Which item sits at an index depends on the clan state and rights that the login gave.
     */
    private void openClanItem(int index) {
        host.openSecondMenuItem(2); // "Клан"
        host.awaitScreen(ClanScreen.class);
        down(index);
        host.press("DPAD_CENTER");
    }

    /**
     * Goes that many rows down in the rating menu and waits for the RatingScreen that the chosen
     * item opens.
     */
    private void openRating(int index) {
        host.openSecondMenuItem(1); // "Рейтинг"
        down(index);
        host.press("DPAD_CENTER");
        host.awaitScreen(RatingScreen.class);
    }

    /**
     * Item 0 is the members list only for a player who is in a clan. Waiting for the gcl answer
     * makes sure the members array is loaded.
     */
    private void openMembers() {
        openClanItem(0); // "Участники клана"
        host.awaitScreen(ClanMembersListScreen.class);
        host.awaitRequest("gcl");
    }

    /**
     * The header's first draw sets imageRectangles; until then, a tap where an icon will be does
     * nothing.
     */
    private static boolean iconsDrawn(HeaderNotifications icons) {
        return field(icons, "imageRectangles") != null;
    }

    /**
     * Each press moves the current pointer one row down; a count of zero or less presses nothing.
     */
    private void down(int times) {
        for (int i = 0; i < times; i++) {
            host.press("DPAD_DOWN");
        }
    }
}
