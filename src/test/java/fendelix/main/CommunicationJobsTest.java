/*
 * Drives the logged-in client through chat, private messages, dialogs, forum, friends, vice
 * accounts, player and staff lists, news, header icons and help. Each test then checks the
 * requests recorded by the stub server and the fields of the screens they lead to. start logs a
 * fresh host in before each test, and stop closes it after. Most input goes through press, tap,
 * submit, confirm, nav, choose, rmenu and row, which wait until the game loop has taken the input
 * and no request is in flight, so assertions read finished state. submit, confirm and answered
 * count an action's requests before acting and wait for one more, because many actions are sent
 * more than once in a single test.
 */
package fendelix.main;

import static fendelix.main.FendeLixHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import regent3000.core.RList;
import regent3000.drawing.RRectangle;
import regent3000.drawing.lightbox.RLightbox;

import selrarix.view.RAndroidCanvas;

import wte.accounts.AccountRight;
import wte.common.GameState;
import wte.communications.Dialog;
import wte.communications.ForumPartition;
import wte.communications.ForumTheme;
import wte.communications.Friend;
import wte.communications.Player;
import wte.communications.TextMessage;
import wte.menus.MenuHandler;
import wte.server_connection.WteServerConnection;

import wte1.help.HelpPartition;
import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.ChatScreen;
import wte1.screens.CommunicationsScreen;
import wte1.screens.DialogsScreen;
import wte1.screens.ForumScreen;
import wte1.screens.ForumThemeMessagesScreen;
import wte1.screens.ForumThemesScreen;
import wte1.screens.FriendViceLimitsScreen;
import wte1.screens.FriendsScreen;
import wte1.screens.HelpEntriesScreen;
import wte1.screens.HelpScreen;
import wte1.screens.NewsScreen;
import wte1.screens.PlayersScreen;
import wte1.screens.SmilesScreen;
import wte1.screens.UserProfileScreen;

import wtestub.GameServerStub;

/**
 * Jobs C1-C20 (shared/docs/jobs.md): chat, private messages, dialogs, forum, friends and vice
 * accounts, player lists, news, header icons and help, each from the start through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class CommunicationJobsTest {
    /**
     * Logged in by start before each test and closed by stop after it.
     */
    private FendeLixHost host;

    @Before
    public void start() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
    }

    @After
    public void stop() throws Exception {
        host.close();
    }

    @Test
    public void generalChatRepliesJumpsToTheLastOwnMessageEditsAndDeletes() throws Exception {
        comm(0); // "Общий чат"
        host.awaitScreen(ChatScreen.class);
        // rt picks the message list; in these tests 1 is the general chat, 2 the inbox, 3 the
        // outbox, 4 the clan chat, 6 notifications, 7 a dialog and 8 deleted messages.
        assertEquals("1", host.lastRequest("gme").get("rt"));
        TextMessage[] messages = field(host.getCurrentScreen(), "messages");
        assertEquals(3, messages.length);
        assertEquals("mod4", messages[2].authorName);

        // Center on the first message opens its menu, and "Ответить" fills form field 0 with the
        // author's name followed by a comma.
        press("DPAD_CENTER");
        choose(0); // "Ответить" to player2
        assertEquals("player2, ", host.formText(0));
        submit("sme", "player2, привет");
        // A public reply goes to Neutral as tar with cl 0, and the addressee is carried only in
        // the text.
        GameServerStub.Request sent = host.lastRequest("sme");
        assertEquals("Neutral", sent.get("tar"));
        assertEquals("player2, привет", sent.get("mes"));
        assertEquals("0", sent.get("cl"));

        nav(2); // "К послед. своему"
        // pl -1 asks for the page with the player's own last message, which the test then finds at
        // index 0 of messages.
        assertEquals("-1", host.lastRequest("gme").get("pl"));
        press("DPAD_CENTER");
        choose(0); // "Редактировать" the own message
        submit("edme", "Привет всем");
        assertEquals("5002", host.lastRequest("edme").get("mid"));
        assertEquals("Привет всем", host.lastRequest("edme").get("mes"));
        messages = field(host.getCurrentScreen(), "messages");
        assertEquals("Привет всем", messages[0].getText());

        // Deleting that same own message sends dme with its id, 5002, once the confirmation is
        // accepted.
        press("DPAD_CENTER");
        choose(1); // "Удалить"
        confirm("dme");
        assertEquals("5002", host.awaitRequest("dme").get("mid"));
    }

    @Test
    public void clanChatSendsClanMessagesAndEditsTheOwn() throws Exception {
        comm(5); // "Чат клана"
        host.awaitScreen(ChatScreen.class);
        assertEquals("4", host.lastRequest("gme").get("rt"));

        press("DPAD_CENTER");
        choose(0); // "Ответить" to player3
        submit("sme", "player3, буду");
        GameServerStub.Request sent = host.lastRequest("sme");
        // The clan chat sends cl 1 and rt 4. Editing an own clan message uses eccm with the text
        // as t, not edme with mes.
        assertEquals("1", sent.get("cl"));
        assertEquals("4", sent.get("rt"));

        press("DPAD_CENTER");
        choose(0); // "Редактировать" the own message
        submit("eccm", "Буду к 20:00");
        assertEquals("5012", host.lastRequest("eccm").get("mid"));
        assertEquals("Буду к 20:00", host.lastRequest("eccm").get("t"));
    }

    /** Fails without the mend in ChatScreen.handleSelectInMenu: the reply went out as a public chat message. */
    @Test
    public void replyToAPrivateMessageGoesToItsAuthor() throws Exception {
        comm(1); // "Входящие"
        host.awaitScreen(ChatScreen.class);
        press("DPAD_CENTER");
        choose(0); // "Ответить"
        // A reply to a private message fills in only the recipient, so submit passes the recipient
        // and the text as two fields.
        assertEquals("player2", host.formText(0));
        submit("sme", "player2", "Да, давай союз");

        GameServerStub.Request sent = host.lastRequest("sme");
        assertEquals("player2", sent.get("tar"));
        assertEquals("Да, давай союз", sent.get("mes"));
        // The reply goes to its author with rt 2, not to Neutral as a general-chat reply does.
        assertEquals("2", sent.get("rt"));
    }

    @Test
    public void privateMessagesIgnoreTheAuthorDeleteAllAndShowTheOutbox() throws Exception {
        comm(1); // "Входящие"
        host.awaitScreen(ChatScreen.class);
        press("DPAD_CENTER");
        // Ignoring the author sends ipl with c 0 and shows a success lightbox, which the next
        // center press closes.
        choose(1); // "Добавить в игнор"
        confirm("ipl");
        GameServerStub.Request ignore = host.awaitRequest("ipl");
        assertEquals("player2", ignore.get("tar"));
        assertEquals("0", ignore.get("c"));
        assertTrue(host.get(RLightbox.class).isActive()); // "Успешно сделано"
        press("DPAD_CENTER");

        // Deleting every inbox message sends dame with ty 2, the same value as the inbox's rt, and
        // leaves the list empty.
        nav(3); // "Удалить все"
        confirm("dame");
        assertEquals("2", host.awaitRequest("dame").get("ty"));
        assertEquals(0, ((TextMessage[]) field(host.getCurrentScreen(), "messages")).length);
        press("DPAD_CENTER");

        // Item 2 of the icon menu behind "Перейти к..." is the outbox, which is asked for with rt
        // 3.
        nav(2); // "Перейти к..."
        rmenu(2); // "Исходящие"
        assertEquals("3", host.lastRequest("gme").get("rt"));
        assertEquals("player3", ((TextMessage[]) field(host.getCurrentScreen(), "messages"))[0].authorName);
    }

    @Test
    public void dialogsWriteOpenAndDelete() throws Exception {
        // With userSettings set to 1024, item 1 of the communications menu opens dialogs instead
        // of the inbox.
        host.get(GameState.class).userSettings = 1024; // "Вид личных сообщений": dialogs
        comm(1); // "Диалоги"
        host.awaitScreen(DialogsScreen.class);
        assertEquals(2, ((Dialog[]) field(host.getCurrentScreen(), "dialogs")).length);

        nav(1); // "Написать"
        // A new dialog takes the partner and the text as two fields, and the new dialog goes first
        // in dialogs.
        submit("smgd", "player5", "Привет в диалог");
        GameServerStub.Request sent = host.lastRequest("smgd");
        assertEquals("player5", sent.get("tar"));
        assertEquals("Привет в диалог", sent.get("mes"));
        assertEquals("player5", ((Dialog[]) field(host.getCurrentScreen(), "dialogs"))[0].userName);

        press("DPAD_CENTER");
        choose(0); // "Перейти"
        host.awaitScreen(ChatScreen.class);
        // Opening a dialog sends gme with rt 7 and the partner's name as dun.
        assertEquals("7", host.lastRequest("gme").get("rt"));
        assertEquals("player5", host.lastRequest("gme").get("dun"));
        nav(1); // "Написать": the partner is filled in
        assertEquals("player5", host.formText(0));
        // Leaves the prefilled form with false, unlike the true passed wherever a form is
        // accepted.
        host.fillForm(false);

        press("BACK"); // "Закрыть" the menu
        // The second BACK leaves the dialog's chat and returns to DialogsScreen.
        press("BACK");
        host.awaitScreen(DialogsScreen.class);
        press("DPAD_CENTER");
        choose(1); // "Удалить"
        confirm("ddi");
        assertEquals("player5", host.awaitRequest("ddi").get("n"));
    }

    @Test
    public void notificationsDeleteOneAndAll() throws Exception {
        comm(4); // "Уведомления"
        host.awaitScreen(ChatScreen.class);
        assertEquals("6", host.lastRequest("gme").get("rt"));
        assertEquals("Neutral", ((TextMessage[]) field(host.getCurrentScreen(), "messages"))[0].authorName);

        press("DPAD_CENTER");
        choose(0); // "Удалить", the only item for a Neutral notice
        confirm("dme");
        assertEquals("5061", host.awaitRequest("dme").get("mid"));
        // Both the single delete and the bulk delete carry the notifications' type 6, once as rt
        // and once as ty.
        assertEquals("6", host.lastRequest("dme").get("rt"));

        nav(3); // "Удалить все"
        confirm("dame");
        assertEquals("6", host.awaitRequest("dame").get("ty"));
    }

    @Test
    public void deletedMessagesOpenTheAuthorsProfile() throws Exception {
        commPage2(6); // "Удалённые"
        host.awaitScreen(ChatScreen.class);
        assertEquals("8", host.lastRequest("gme").get("rt"));

        press("DPAD_CENTER");
        // On a player's deleted message, item 1 opens the author's profile.
        choose(1); // "Профиль игрока"
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("player11", host.awaitRequest("gup").get("n"));
    }

    @Test
    public void smilesListOpensFromTheChat() throws Exception {
        comm(0);
        host.awaitScreen(ChatScreen.class);
        nav(4); // "Список смайлов"
        host.awaitScreen(SmilesScreen.class);
        // BACK from the smiles list returns to the chat that opened it.
        press("BACK");
        host.awaitScreen(ChatScreen.class);
    }

    @Test
    public void forumPartitionsAndHeaderSearch() throws Exception {
        comm(3); // "Форум"
        host.awaitScreen(ForumScreen.class);
        ForumPartition[] partitions = field(host.getCurrentScreen(), "partitions");
        assertEquals(2, partitions.length);
        assertEquals("Кланы", partitions[1].header);

        // A search from the partition list sends gfpt with pid 0, meaning no partition, and opens
        // the themes screen with the results.
        nav(1); // "Поиск по заголовкам"
        submit("gfpt", "клан");
        host.awaitScreen(ForumThemesScreen.class);
        GameServerStub.Request search = host.lastRequest("gfpt");
        assertEquals("0", search.get("pid"));
        assertEquals("клан", search.get("se"));
    }

    @Test
    public void aSearchBeforeAnyPartitionOffersNoDeleteToANonAdministrator() throws Exception {
        // CLAN_LEADER replaces the default user type, so the account has no administrator rights.
        host.get(GameState.class).userType = AccountRight.CLAN_LEADER; // not an administrator
        comm(3);
        host.awaitScreen(ForumScreen.class);
        nav(1); // "Поиск по заголовкам"
        submit("gfpt", "клан");

        // Row 1 is the player's own closed theme. Its menu holds only "Перейти", so center opens
        // the theme at once.
        press("DPAD_DOWN");
        press("DPAD_CENTER"); // the own closed theme: "Перейти" is the only item, so it opens
        host.awaitScreen(ForumThemeMessagesScreen.class);
        assertEquals("5102", host.lastRequest("gtm").get("tid"));
    }

    @Test
    public void forumThemesCreateCloseReopenRenameAndDelete() throws Exception {
        comm(3);
        host.awaitScreen(ForumScreen.class);
        press("DPAD_CENTER"); // "Общий раздел"
        host.awaitScreen(ForumThemesScreen.class);
        // The first partition's themes are asked for with pid 1, and creating a theme sends that
        // value back as tpid.
        assertEquals("1", host.lastRequest("gfpt").get("pid"));

        nav(1); // "Создать тему"
        submit("aft", "Новая тема игрока");
        assertEquals("Новая тема игрока", host.lastRequest("aft").get("he"));
        assertEquals("1", host.lastRequest("aft").get("tpid"));
        assertEquals(3, ((ForumTheme[]) field(host.getCurrentScreen(), "themes")).length);

        press("DPAD_CENTER");
        // Row 0 is the new own theme, 5103, and item 1 of its menu closes it.
        choose(1); // "Закрыть тему"
        confirm("cft");
        assertEquals("5103", host.awaitRequest("cft").get("tid"));

        press("DPAD_CENTER"); // the closed theme of player2
        choose(2); // "Открыть тему заново"
        confirm("roft");
        assertEquals("5101", host.awaitRequest("roft").get("tid"));

        press("DPAD_CENTER");
        choose(3); // "Изменить заголовок"
        submit("efth", "Ищу клан");
        assertEquals("Ищу клан", host.lastRequest("efth").get("h"));
        assertEquals("Ищу клан", ((ForumTheme[]) field(host.getCurrentScreen(), "themes"))[0].header);

        press("DPAD_CENTER");
        // Item 2 now deletes, while on the closed theme it reopened, so the menu changes with the
        // theme's state.
        choose(2); // "Удалить тему"
        confirm("dft");
        assertEquals("5101", host.awaitRequest("dft").get("tid"));
    }

    @Test
    public void forumMessagesPostEditDeleteAndReply() throws Exception {
        comm(3);
        host.awaitScreen(ForumScreen.class);
        press("DPAD_CENTER");
        host.awaitScreen(ForumThemesScreen.class);
        press("DPAD_CENTER");
        choose(0); // "Перейти"
        host.awaitScreen(ForumThemeMessagesScreen.class);
        assertEquals("5101", host.lastRequest("gtm").get("tid"));
        // Opening a theme sends pl -1 rather than a page number.
        assertEquals("-1", host.lastRequest("gtm").get("pl"));

        nav(1); // "Написать"
        submit("atm", "Мой ответ в теме");
        // A new message sends the theme id as mtid and the text as mes.
        assertEquals("5101", host.lastRequest("atm").get("mtid"));
        assertEquals("Мой ответ в теме", host.lastRequest("atm").get("mes"));

        press("DPAD_CENTER"); // the list ends on the new own message
        choose(0); // "Редактировать"
        submit("edtm", "Исправлено");
        // The new message's id, 5203, is used by both the edit and the delete.
        assertEquals("5203", host.lastRequest("edtm").get("mid"));
        assertEquals("Исправлено", host.lastRequest("edtm").get("mes"));

        press("DPAD_CENTER");
        choose(1); // "Удалить"
        confirm("dtm");
        assertEquals("5203", host.awaitRequest("dtm").get("mid"));

        // After the delete, center opens mod4's message, and its reply form is prefilled with the
        // name and a comma.
        press("DPAD_CENTER"); // mod4's message
        choose(0); // "Ответить"
        assertEquals("mod4, ", host.formText(0));
    }

    @Test
    public void friendsAddRefuseAcceptWriteAndRemove() throws Exception {
        comm(6); // "Друзья"
        host.awaitScreen(FriendsScreen.class);
        assertEquals(4, ((Friend[]) field(host.getCurrentScreen(), "friends")).length);

        // Tapping a row opens that row's menu, so choose can follow directly.
        row(3); // player6, a friend request
        choose(2); // "Отклонить заявку"
        confirm("rfr");
        assertEquals("player6", host.awaitRequest("rfr").get("n"));
        // Refusing drops player6's request, leaving three entries.
        assertEquals(3, ((Friend[]) field(host.getCurrentScreen(), "friends")).length);

        nav(1); // "Добавить друга"
        submit("adtf", "player7");
        assertEquals("player7", host.lastRequest("adtf").get("n"));
        Friend[] friends = field(host.getCurrentScreen(), "friends");
        // After the addition the list holds player7 first and player6 again at row 4.
        assertEquals("player7", friends[0].name);

        row(4); // player6 again
        choose(1); // "Добавить в друзья"
        confirm("acfr");
        assertEquals("player6", host.awaitRequest("acfr").get("n"));
        // friends was read before acfr, so this check only passes if that same entry object now
        // shows status 4.
        assertEquals(4, friends[4].status);

        row(0); // player7
        choose(0); // "Написать"
        // Writing to a friend prefills the recipient; the success lightbox after sme is closed by
        // the next center press.
        assertEquals("player7", host.formText(0));
        submit("sme", "player7", "Привет, друг");
        assertEquals("Привет, друг", host.lastRequest("sme").get("mes"));
        press("DPAD_CENTER"); // "Успешно сделано"

        row(0);
        choose(1); // "Удалить из друзей"
        confirm("reff");
        assertEquals("player7", host.awaitRequest("reff").get("n"));
    }

    @Test
    public void viceAccountsMakeLimitRemoveRefuseAndLogIn() throws Exception {
        comm(6);
        host.awaitScreen(FriendsScreen.class);
        row(0); // player2, who can be made a vice
        choose(1); // "Сделать заместителем"
        host.awaitScreen(FriendViceLimitsScreen.class);
        // Center toggles the first limit, clan actions, and MENU confirms; mfvl then carries add 1
        // and the limits value l 1.
        press("DPAD_CENTER"); // "Клановые действия"
        press("MENU"); // "Подтвердить"
        host.awaitScreen(FriendsScreen.class);
        // Passing 0 waits for the first mfvl of the test; the second one, below, is found through
        // confirm's own count.
        GameServerStub.Request limits = answered("mfvl", 0);
        assertEquals("player2", limits.get("n"));
        assertEquals("1", limits.get("add"));
        assertEquals("1", limits.get("l"));
        // The new limits are stored on the friend entry at row 0.
        assertEquals(1, ((Friend[]) field(host.getCurrentScreen(), "friends"))[0].viceLimits);
        press("DPAD_CENTER");

        row(1); // player3, the user's vice
        choose(2); // "Снять с заместителя"
        // Removing a vice sends the same mfvl action, this time with add 0.
        GameServerStub.Request removal = confirm("mfvl");
        assertEquals("player3", removal.get("n"));
        assertEquals("0", removal.get("add"));
        press("DPAD_CENTER");

        row(2); // player5, whose vice the user is
        choose(1); // "Отказаться от зам-ва"
        confirm("rfv");
        assertEquals("player5", host.awaitRequest("rfv").get("n"));

        // Returns to the friends list through the icon menu, where player5's menu offers logging
        // in to that account.
        nav(2); // "Перейти к..."
        rmenu(6); // "Друзья": player5 again
        row(2);
        choose(2); // "Зайти на аккаунт"
        // Logging in as the vice sends lav, opens the map and replaces the GameState user with
        // player5's, including the gold of 777.
        confirm("lav");
        host.awaitScreen(GlobalMapScreen.class);
        GameState state = host.get(GameState.class);
        assertTrue(state.isVice);
        assertEquals("player5", state.userName);
        assertEquals(777, state.gold);
    }

    @Test
    public void playersListFindAPlayerAndOpenTheProfile() throws Exception {
        comm(7); // "Игроки"
        host.awaitScreen(PlayersScreen.class);
        // The list is first asked for with an empty name. A search then sends the name with pl -1,
        // and center opens the player found.
        assertEquals("", host.lastRequest("gap").get("n"));
        assertEquals(3, ((Player[]) field(host.getCurrentScreen(), "players")).length);

        nav(1); // "Найти игрока"
        submit("gap", "player11");
        assertEquals("-1", host.lastRequest("gap").get("pl"));
        assertEquals("player11", host.lastRequest("gap").get("n"));
        press("DPAD_CENTER");
        host.awaitScreen(UserProfileScreen.class);
        assertEquals("player11", host.awaitRequest("gup").get("n"));
    }

    @Test
    public void ignoreListAddsAndRemoves() throws Exception {
        commPage2(1); // "В игноре"
        host.awaitScreen(CommunicationsScreen.class);
        host.awaitRequest("gil");

        // The ignore form takes a name and then asks for confirmation before ipl is sent.
        nav(1); // "Добавить в игнор"
        host.fillForm(true, "player8");
        confirm("ipl");
        GameServerStub.Request ignore = host.awaitRequest("ipl");
        assertEquals("player8", ignore.get("tar"));
        // The list now holds two players, and center on row 0, player9, opens its menu.
        assertEquals(2, ((Player[]) field(host.getCurrentScreen(), "players")).length);

        press("DPAD_CENTER"); // player9
        choose(2); // "Убрать из игнора"
        confirm("rfil");
        assertEquals("player9", host.awaitRequest("rfil").get("tar"));
    }

    @Test
    public void moderatorListsAssignAndRemove() throws Exception {
        commPage2(2); // "Модераторы"
        host.awaitScreen(CommunicationsScreen.class);
        // ut picks the staff list: 4 for moderators here, and 32 for the main moderators further
        // down.
        assertEquals("4", host.lastRequest("gutl").get("ut"));

        nav(1); // "Назначить на должность"
        host.fillForm(true, "player2");
        // Assigning sends chut with add 1 and removing sends the same action with add 0, so
        // confirm's count is what separates the two requests.
        confirm("chut");
        GameServerStub.Request assign = host.awaitRequest("chut");
        assertEquals("player2", assign.get("tar"));
        assertEquals("1", assign.get("add"));

        press("DPAD_CENTER"); // mod4
        choose(2); // "Снять с должности"
        GameServerStub.Request removal = confirm("chut");
        assertEquals("0", removal.get("add"));
        assertEquals("mod4", removal.get("tar"));

        nav(2); // "Перейти к..."
        // rmenu(8) moves to the icon menu's next page, where item 5 is the main moderators.
        rmenu(8); // "След."
        rmenu(5); // "Старшие модераторы"
        // The wait is on the request's ut rather than on the screen type, because the screen stays
        // a CommunicationsScreen.
        host.await(() -> "32".equals(host.lastRequest("gutl").get("ut")), 5_000, "gutl ut=32");
        assertEquals("mainmod9", ((Player[]) field(host.getCurrentScreen(), "players"))[0].name);
    }

    @Test
    public void bannedListUnbans() throws Exception {
        commPage2(3); // "Забаненные"
        host.awaitScreen(CommunicationsScreen.class);
        host.awaitRequest("gbl");
        press("DPAD_CENTER"); // player8
        choose(2); // "Разбанить"
        confirm("unb");
        assertEquals("player8", host.awaitRequest("unb").get("tar"));
        // Unbanning the only banned player leaves the list empty.
        assertEquals(0, ((Player[]) field(host.getCurrentScreen(), "players")).length);
    }

    @Test
    public void bannedListBansANickForAReason() throws Exception {
        commPage2(3); // "Забаненные"
        host.awaitScreen(CommunicationsScreen.class);
        // The list request is kept so the test can check that the ban repeats its pl and c.
        GameServerStub.Request list = host.awaitRequest("gbl");
        nav(1); // "Забанить"
        host.fillForm(true, "player2");
        // Accepting the nick opens a menu of reasons, and choose must wait until it is showing.
        host.await(() -> host.get(MenuHandler.class).isActive(), 5_000, "the reasons");
        choose(2); // "флуд"
        GameServerStub.Request ban = confirm("ban");
        assertEquals("player2", ban.get("us"));
        assertEquals("флуд", ban.get("re"));
        assertEquals(list.get("pl"), ban.get("pl"));
        assertEquals(list.get("c"), ban.get("c"));
        // lightboxText reads the result message shown after the ban.
        assertEquals("Игрок забанен", host.lightboxText());
    }

    @Test
    public void profileWarnsAndBansAPlayer() throws Exception {
        comm(7);
        host.awaitScreen(PlayersScreen.class);
        nav(1);
        submit("gap", "player11");
        press("DPAD_CENTER");
        host.awaitScreen(UserProfileScreen.class);

        // MENU on a profile opens its actions; item 4 is the warning, and its reasons menu
        // follows.
        press("MENU");
        choose(4); // "Пред"
        choose(0); // "мат"
        confirm("wp");
        GameServerStub.Request warning = host.awaitRequest("wp");
        assertEquals("player11", warning.get("us"));
        assertEquals("мат", warning.get("re"));
        assertTrue(host.get(RLightbox.class).isActive()); // "Игрок предупрежден"
        press("DPAD_CENTER");

        press("MENU");
        choose(5); // "Бан"
        // The last reason asks for hours and a text, which are sent as d and re, with the player
        // as us.
        choose(7); // "Другая причина": hours and reason
        submit("ban", "24", "Читы");
        GameServerStub.Request ban = host.awaitRequest("ban");
        assertEquals("player11", ban.get("us"));
        assertEquals("24", ban.get("d"));
        assertEquals("Читы", ban.get("re"));
    }

    @Test
    public void newsListAndAdd() throws Exception {
        commPage2(4); // "Новости"
        host.awaitScreen(NewsScreen.class);
        assertEquals(1, ((TextMessage[]) field(host.getCurrentScreen(), "messages")).length);

        nav(1); // "Добавить новость"
        submit("adne", "Турнир кланов в субботу");
        assertEquals("Турнир кланов в субботу", host.lastRequest("adne").get("t"));
        // Adding a news item appends it, taking the list from 1 message to 2.
        assertEquals(2, ((TextMessage[]) field(host.getCurrentScreen(), "messages")).length);
    }

    @Test
    public void headerIconsOpenTheirScreens() throws Exception {
        // Added before the forum opens. The forum's reply sets notifications to 20, lighting news
        // (4) and chat (16). This gne reply carries only 16, so once the news is read only the
        // chat icon is left.
        host.server.replyData.add("[gne]\nnotify 16\nsh 0\nb 0\n");
        comm(3); // the forum's reply lights news (4) and chat (16)
        host.awaitScreen(ForumScreen.class);
        assertEquals(20, host.get(GameState.class).notifications);

        // Waits until two icons are drawn and taps the first one, which is news.
        tapFirstIcon(2); // news
        host.awaitScreen(NewsScreen.class);
        host.awaitRequest("gne");
        tapFirstIcon(1); // now the only icon: chat
        host.awaitScreen(ChatScreen.class);
        // The chat icon opens the general chat, rt 1.
        assertEquals("1", host.awaitRequest("gme").get("rt"));
    }

    @Test
    public void helpPartitionsAndEntriesWithTheEditorsActions() throws Exception {
        press("BACK"); // "Меню2"
        press("DPAD_CENTER"); // closes the hint
        choose(4); // "Справка"
        host.awaitScreen(HelpScreen.class);
        assertEquals("1", host.lastRequest("ghp").get("gid"));

        nav(1); // "Создать раздел"
        // Creating a partition sends chp with the header as h, and the new partition makes three.
        submit("chp", "Кланы");
        assertEquals("Кланы", host.lastRequest("chp").get("h"));
        assertEquals(3, ((HelpPartition[]) field(host.getCurrentScreen(), "partitions")).length);

        press("DPAD_CENTER");
        choose(1); // "Изменить заголовок"
        submit("ehph", "Новичкам");
        assertEquals("1", host.lastRequest("ehph").get("pid"));
        assertEquals("Новичкам", host.lastRequest("ehph").get("nh"));
        assertEquals("Новичкам", ((HelpPartition[]) field(host.getCurrentScreen(), "partitions"))[0].name);

        press("DPAD_CENTER");
        choose(2); // "Удалить раздел"
        confirm("dhp");
        assertEquals("1", host.awaitRequest("dhp").get("pid"));

        // After partition 1 is deleted, center lands on "Бои", partition 2.
        press("DPAD_CENTER"); // "Бои"
        choose(0); // "Перейти"
        host.awaitScreen(HelpEntriesScreen.class);
        assertEquals("2", host.lastRequest("ghpi").get("pid"));

        // On the entries screen, MENU opens the add form directly.
        press("MENU"); // "Добавить"
        submit("ahe", "Кланы воюют за шахты.");
        assertEquals("Кланы воюют за шахты.", host.lastRequest("ahe").get("t"));
        // entries is an RList, so its size counts the three entries.
        assertEquals(3, ((RList) field(host.getCurrentScreen(), "entries")).size());

        press("DPAD_CENTER");
        choose(0); // "Редактировать"
        submit("ehe", "Постройте казарму.");
        assertEquals("5401", host.lastRequest("ehe").get("eid"));

        press("DPAD_CENTER");
        choose(1); // "Удалить"
        confirm("dhe");
        assertEquals("5401", host.awaitRequest("dhe").get("eid"));
        assertEquals(2, ((RList) field(host.getCurrentScreen(), "entries")).size());
    }

    /** COMM (map "Меню" > "Общение"), page 1 item: 0 chat ... 6 friends, 7 players, 8 next page. */
    private void comm(int item) {
        // Opens the map menu with MENU, runs "Общение", which is icon 2, and then the icon asked
        // for.
        press("MENU");
        rmenu(2); // "Общение"
        rmenu(item);
    }

    /** COMM page 2 item: 1 ignored, 2 moderators, 3 banned, 4 news, 5 main moderators, 6 deleted. */
    private void commPage2(int item) {
        // Icon 8 of page 1 moves to page 2, whose items are then counted from its first item.
        comm(8);
        rmenu(item);
    }

    /** Runs the item of the open icon menu (RMenu) at this index. */
    private void rmenu(int item) {
        // Counts from the icon menu's first item, so it assumes the pointer starts there; an index
        // of 0 presses only center.
        for (int i = 0; i < item; i++) {
            press("DPAD_RIGHT");
        }
        press("DPAD_CENTER");
    }

    /** A key press, once the game loop has taken it and answered what it sent (the canvas holds one key a frame). */
    private void press(String key) {
        // Waits until keyPressedViewed is negative, which shows the loop has read the key, and no
        // request is running, with a 10-second limit; a second key sent before that point could be
        // lost.
        host.press(key);
        RAndroidCanvas canvas = host.get(RAndroidCanvas.class);
        WteServerConnection connection = host.get(WteServerConnection.class);
        host.await(() -> FendeLixHost.<Integer>field(canvas, "keyPressedViewed") < 0 && !connection.isMakingRequest(), 10_000, key);
    }

    /** A tap, once the game loop has taken it and answered what it sent. */
    private void tap(int x, int y) {
        // xTouchViewed returning to 0 shows that the loop has read the tap.
        host.tap(x, y);
        WteServerConnection connection = host.get(WteServerConnection.class);
        host.await(() -> host.canvasView.xTouchViewed == 0 && !connection.isMakingRequest(), 10_000, "the tap");
    }

    /** Accepts the open text form and waits until the stand-in has answered the action it sends. */
    private GameServerStub.Request submit(String action, String... texts) {
        // The count is taken before the form is sent, because lastRequest alone could return an
        // earlier request of the same action, such as sme sent twice in one test.
        int before = count(action);
        host.fillForm(true, texts);
        return answered(action, before);
    }

    /** "Подтвердить" on the confirmation, then waits until the stand-in has answered the action. */
    private GameServerStub.Request confirm(String action) {
        // Waits for the confirmation lightbox, so that the MENU press reaches it.
        host.await(() -> host.get(RLightbox.class).isActive(), 5_000, "the confirmation");
        int before = count(action);
        press("MENU");
        return answered(action, before);
    }

    private GameServerStub.Request answered(String action, int before) {
        WteServerConnection connection = host.get(WteServerConnection.class);
        // Also waiting for no request in flight lets the reply come back before the test reads the
        // screen; the limit is 10 seconds.
        host.await(() -> count(action) > before && !connection.isMakingRequest(), 10_000, "request " + action);
        return host.lastRequest(action);
    }

    private int count(String action) {
        int count = 0;
        // Scans every recorded request and counts those with this action; with none recorded it
        // returns 0.
        for (GameServerStub.Request request : host.server.getRequests()) {
            if (request.action.equals(action)) {
                count++;
            }
        }
        return count;
    }

    /** Opens the list screen's navigation menu and runs its item at this index. */
    private void nav(int item) {
        // MENU opens the list screen's navigation menu, whose item indexes count from its top.
        press("MENU");
        choose(item);
    }

    /** Runs the item at this index of the open list menu, whatever item its pointer is on. */
    private void choose(int item) {
        MenuHandler menus = host.get(MenuHandler.class);
        // The first draw of a new item list puts the pointer back on 0.
        host.await(() -> !FendeLixHost.<Boolean>field(menus.getCurrentMenu(), "needToCheckPointerReset"), 5_000, "the menu's draw");
        // Steps down from wherever the pointer is, at most 20 presses, and then presses center on
        // the item reached.
        for (int i = 0; i < 20 && menus.getCurrentMenu().getCurrentPointer() != item; i++) {
            press("DPAD_DOWN");
        }
        press("DPAD_CENTER");
    }

    /** Taps the first header icon once the header has drawn this many. */
    private void tapFirstIcon(int icons) {
        // Taps the middle of the first icon's rectangle, at x + width / 2 and y + height / 2.
        RRectangle first = host.awaitHeaderIcons(icons)[0];
        tap(first.x + first.width / 2, first.y + first.height / 2);
    }

    /** Taps the row of a list screen (row 0 under the header). */
    private void row(int index) {
        // Rows start at y 45 and are 23 apart, so row 3 is tapped at y 114.
        tap(100, 45 + 23 * index);
    }
}
