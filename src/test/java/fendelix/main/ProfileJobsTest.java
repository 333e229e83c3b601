/*
 * Drives the app by key presses against GameServerStub through another player's profile, one's own
 * profile, gifts, the shop (nick, nick colour, premium, wallets, payment registration and payment
 * history) and the account settings. Before each test a new FendeLixHost is built with the default
 * replies, and GameState is taken from it once so tests can check the coins, names and settings
 * the app writes. Each test navigates with the private helpers at the bottom, which press keys and
 * wait for a screen class. It then reads the requests the app sent through awaitRequest or
 * lastRequest and inspects the current screen through field, rows and row. Replies added to
 * replyData before navigating shape what the opened screen receives.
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

import regent3000.data_storing.RDataStorage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.lightbox.RLightbox;

import wte.common.Coder;
import wte.common.GameState;
import wte.storage.StorageDataPacker;

import wte1.payment.Payment;
import wte1.payment.TrustedSum;
import wte1.screens.AccountSettingInfoScreen;
import wte1.screens.AccountSettingsScreen;
import wte1.screens.NickColorScreen;
import wte1.screens.PaymentInfoScreen;
import wte1.screens.PaymentScreen;
import wte1.screens.PaymentWalletsScreen;
import wte1.screens.PaymentsHistoryScreen;
import wte1.screens.PlainTextScreen;
import wte1.screens.PremiumScreen;
import wte1.screens.RegisterPaymentScreen;
import wte1.screens.SelectFromListScreen;
import wte1.screens.UserGiftInfoScreen;
import wte1.screens.UserGiftsScreen;
import wte1.screens.UserProfileScreen;

import wtestub.GameServerStub;

/**
 * Jobs P1-P11, S9 and S10 (shared/docs/jobs.md): profiles, gifts, the shop and the account
 * settings, each from the start through the stand-in server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class ProfileJobsTest {
    /**
     * Rebuilt in start for every test, so no recorded requests, storage or screen state carry from
     * one test to the next.
     */
    private FendeLixHost host;
    /**
     * The same object the app updates, so assertions on coinsOfEast, userName, userType and
     * settings read the app's live values.
     */
    private GameState gameState;

    @Before
    public void start() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        gameState = host.get(GameState.class);
    }

    @After
    public void stop() throws Exception {
        host.close();
    }

    @Test
    public void anotherPlayersProfileOpensFromTheirCastleAndTakesAFriendAndAMessage() {
        // The file's [gup] for player2 answers too; this test's entry wins over it.
        host.server.replyData.add("[gup n=706c6179657232]\nush 4\ns \"\" \"Clan2\"\nb 3\nsh 47 50\nb 1\n"
                + "s \"Пётр\" \"02.03.1991\" \"Казань\"\nb 0 10 20 12 5 3\nsh 2024\ni 7200\nush 321 12\n"
                + "sh 4 7\nb 0\ns \"Привет всем\"\nbool 0 1\n");
        // The gup request goes out while openPlayer2Profile runs, so the custom reply must be
        // queued before this call.
        openPlayer2Profile();

        assertEquals("player2", host.lastRequest("gup").get("n"));
        assertEquals("Clan2", field(host.getCurrentScreen(), "playerClanName"));
        assertEquals("Пётр", row("Имя").value);
        // The castle row is built from the coordinates and map level in the reply; the castle test
        // near the end shows these are read only for an administrator viewer.
        assertEquals("(47,50) [1]", row("Замок").value);
        menuItem(1); // "Добавить в друзья"
        host.press("MENU"); // "Подтвердить"
        GameServerStub.Request addFriend = host.awaitRequest("adtf");
        assertEquals("player2", addFriend.get("n"));
        assertEquals("0", addFriend.get("c"));
        // The screen sets isFriend itself once adtf is sent; the test waits for no reload of the
        // profile.
        assertEquals(true, field(host.getCurrentScreen(), "isFriend"));
        host.press("MENU"); // closes "Успешно сделано"
        menuItem(0); // "Написать"
        // The form takes the recipient first and the text second, and the sme request carries them
        // as tar and mes.
        host.fillForm(true, "player2", "Привет");

        GameServerStub.Request message = host.awaitRequest("sme");
        assertEquals("player2", message.get("tar"));
        assertEquals("Привет", message.get("mes"));
    }

    @Test
    public void ownProfileRowIsEditedAndShowsTheSentText() {
        openSecondMenuItem(6); // "Мой профиль"
        host.awaitScreen(UserProfileScreen.class);
        int nameRow = java.util.Arrays.asList(rows()).indexOf(row("Имя")); // after a rights line, if any
        for (int i = 0; i < nameRow; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Имя"
        host.fillForm(true, "Сергей");

        GameServerStub.Request change = host.awaitRequest("cpi");
        // The request names the edited row by its label in l and carries the new text in t, and
        // the row shows the new text without the profile being reopened.
        assertEquals("Имя", change.get("l"));
        assertEquals("Сергей", change.get("t"));
        assertEquals("Сергей", row("Имя").value);
    }

    @Test
    public void administratorAddsResourcesAndChangesAPlayersPassword() {
        openPlayer2Profile();
        // Items 6 and 7 of this menu depend on the viewer rights that the default login gives.
        menuItem(6); // "Ресурсы"
        host.press("DPAD_DOWN");
        // One step down from the first resource picks Кристаллы, which the artp request reports as
        // c=2.
        host.press("DPAD_CENTER"); // "Кристаллы"
        host.fillForm(true, "100", "награда");
        host.press("MENU"); // "Подтвердить"
        GameServerStub.Request resources = host.awaitRequest("artp");
        assertEquals("player2", resources.get("n"));
        assertEquals("2", resources.get("c"));
        assertEquals("100", resources.get("v"));
        assertEquals("награда", resources.get("r"));
        host.press("MENU"); // closes "Успешно сделано"
        menuItem(7); // "Изменить пароль"
        host.fillForm(true, "newpass1");
        host.press("MENU"); // "Подтвердить"

        GameServerStub.Request password = host.awaitRequest("cup");
        assertEquals("player2", password.get("n"));
        // The password is sent as Coder.encodePassword's result passed through Coder.encode, and
        // the test reads the raw params entry for p.
        assertEquals(Coder.encode(Coder.encodePassword("newpass1")), password.params.get("p"));
    }

    @Test
    public void anotherPlayerIsGivenAGiftForCoinsOfEast() {
        openPlayer2Profile();
        // Read before gifting so the charge can be checked as a 5-coin drop from whatever balance
        // the login left.
        int coins = gameState.coinsOfEast;
        menuItem(2); // "Подарки"
        host.awaitScreen(UserGiftsScreen.class);
        assertEquals("player2", host.lastRequest("gug").get("n"));
        // The total comes from the default gug reply; ownGiftIsOpenedAndDeleted expects it to fall
        // from 25 to 24.
        assertEquals(25, (int) field(host.getCurrentScreen(), "totalCount"));
        menuItem(3); // "Сделать подарок"
        host.awaitScreen(SelectFromListScreen.class);
        host.press("DPAD_DOWN");
        // The second entry of the gift list goes out as type 2 in the ggi request.
        host.press("DPAD_CENTER"); // the second gift
        host.fillForm(true, "Поздравляю");

        GameServerStub.Request gift = host.awaitRequest("ggi");
        assertEquals("player2", gift.get("n"));
        assertEquals("2", gift.get("ty"));
        assertEquals("Поздравляю", gift.get("te"));
        // The balance drops by the gift's price as soon as the gift is sent.
        assertEquals(coins - 5, gameState.coinsOfEast);
    }

    @Test
    public void ownGiftIsOpenedAndDeleted() {
        openSecondMenuItem(6); // "Мой профиль"
        host.awaitScreen(UserProfileScreen.class);
        menuItem(0); // "Подарки"
        host.awaitScreen(UserGiftsScreen.class);
        host.press("DPAD_CENTER");
        host.awaitScreen(UserGiftInfoScreen.class);
        host.press("MENU"); // "Удалить"
        host.press("MENU"); // "Подтвердить" on "Удалить подарок?"

        GameServerStub.Request delete = host.awaitRequest("dgi");
        // The first gift in the default list has id 6001; after deletion the app returns to the
        // gifts screen with totalCount reduced by one.
        assertEquals("6001", delete.get("gid"));
        assertEquals("player1", delete.get("n"));
        assertTrue(host.getCurrentScreen() instanceof UserGiftsScreen);
        assertEquals(24, (int) field(host.getCurrentScreen(), "totalCount"));
    }

    @Test
    public void shopShowsTheDonateInfo() {
        openShop();

        // The shop's info gives 120 coins. The shop tests below charge from it: the nick costs 50
        // (to 70), the colour 30 (to 90) and premium 10 (to 110).
        assertEquals(120, gameState.coinsOfEast);
        assertEquals(7, rows().length);
        // TrustedSum.value holds 500 from the same info.
        assertEquals(500, ((TrustedSum) field(host.getCurrentScreen(), "trustedSum")).value);
    }

    @Test
    public void nickIsChangedInStateStorageAndOnTheCastle() throws Exception {
        openShop();
        host.press("DPAD_CENTER"); // "Изменить ник"
        host.fillForm(true, "player9");
        host.press("MENU"); // "Подтвердить"

        // A nick change must reach four places together: the chni request, GameState.userName, the
        // saved storage and the owner of the castle object at castleCoor.
        assertEquals("player9", host.awaitRequest("chni").get("n"));
        assertEquals("player9", gameState.userName);
        assertEquals(70, gameState.coinsOfEast);
        // Unpacking the raw bytes from RDataStorage shows the new nick is saved, not only held in
        // memory.
        assertEquals("player9", StorageDataPacker.unpack(host.get(RDataStorage.class).load()).userName);
        assertEquals("player9", gameState.objectsOnMap.get(0, gameState.castleCoor).owner);
    }

    @Test
    public void nickColourIsChanged() {
        openShop();
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Изменить цвет ника"
        host.awaitScreen(NickColorScreen.class);
        host.press("DPAD_CENTER"); // "Красный"
        host.fillForm(true, "300"); // clamped to 255
        // Two steps down from Красный reach Синий, passing the middle channel, which keeps 0.
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Синий"
        host.fillForm(true, "100");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Изменить цвет ника"
        host.press("MENU"); // "Подтвердить"

        // Red clamped to 255 gives ff, the untouched middle channel 00 and blue 100 gives 64, so
        // the colour goes out as ff0064.
        assertEquals("ff0064", host.awaitRequest("chnc").get("c"));
        assertEquals(90, gameState.coinsOfEast);
    }

    @Test
    public void premiumIsExtendedAndItsBonusesShown() {
        openShop();
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Премиум"
        host.awaitScreen(PremiumScreen.class);
        host.press("DPAD_DOWN");
        // One step down picks the 30-day option, sent as d=30.
        host.press("DPAD_CENTER"); // 30 days
        host.press("MENU"); // "Подтвердить"
        assertEquals("30", host.awaitRequest("prpr").get("d"));
        assertEquals(110, gameState.coinsOfEast);
        // The remaining time is not the 30 days just bought, so it is not computed from them.
        assertEquals("10 д. 0 ч. 0 мин. 0 сек.", row("Осталось премиума").value);
        host.press("MENU"); // closes "Успешно сделано"
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Преимущества премиума"

        host.awaitScreen(PlainTextScreen.class);
        // The premium benefits text fills two rows.
        assertEquals(2, rows().length);
    }

    @Test
    public void purchaseInfoAndAWalletNumberAreShown() {
        openShop();
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Информация о покупке"
        host.awaitScreen(PlainTextScreen.class);
        assertEquals(2, rows().length);
        host.press("BACK");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Номера кошельков"
        host.awaitScreen(PaymentWalletsScreen.class);
        host.press("DPAD_CENTER");

        assertEquals("410011234567", host.formText(0));
        // Only the login and the shop info requests were sent, so purchase info and the wallet
        // list are built from data already held; pressing a wallet opens a form holding its
        // number.
        assertEquals(2, host.server.getRequests().size()); // l and gdoi only
    }

    @Test
    public void paymentIsRegisteredWithTheEnteredValues() {
        openShop();
        for (int i = 0; i < 5; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Зарегистрировать платеж"
        host.awaitScreen(RegisterPaymentScreen.class);
        host.press("DPAD_CENTER"); // "Дата и время"
        host.fillForm(true, "10.07.2024 12:00");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Кошелёк"
        host.press("DPAD_CENTER"); // the first wallet, with auto payment
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Сумма платежа"
        host.fillForm(true, "150 руб.");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Получатель монет"
        host.fillForm(true, "player2");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Зачисление монет"
        host.press("DPAD_CENTER"); // "сразу же": the sum keeps its digits only
        host.press("MENU"); // "Зарегистрировать"
        host.press("MENU"); // "Подтвердить"

        GameServerStub.Request payment = host.awaitRequest("regp");
        assertEquals("150", payment.get("sum"));
        assertEquals("410011234567 ЮMoney", payment.get("wn"));
        assertEquals("10.07.2024 12:00", payment.get("da"));
        assertEquals("1", payment.get("ae"));
        assertEquals("player2", payment.get("tar"));
        // Once the payment is registered, the app returns to the shop screen.
        host.awaitScreen(PaymentScreen.class);
    }

    @Test
    public void administratorConfirmsAPendingPayment() {
        openPaymentsHistory();
        host.press("DPAD_CENTER");
        host.awaitScreen(PaymentInfoScreen.class);
        // Taken before confirming, so the same Payment object can be checked after its screen
        // closes; the app updates it in place.
        Payment payment = (Payment) field(host.getCurrentScreen(), "payment");
        menuItem(0); // "Подтвердить"
        // The confirm form is prefilled with the payer's sum text, and the administrator enters
        // the coin count.
        assertEquals("150 руб.", host.formText(0));
        host.fillForm(true, "150");

        GameServerStub.Request confirm = host.awaitRequest("acpa");
        assertEquals("6001", confirm.get("id"));
        assertEquals("150", confirm.get("sum"));
        host.awaitScreen(PaymentsHistoryScreen.class);
        // Confirming sets status 1, sets coins to the entered 150 and records the logged-in player
        // as adminName.
        assertEquals(1, payment.status);
        assertEquals(150, payment.coins);
        assertEquals("player1", payment.adminName);
    }

    @Test
    public void administratorWritesToThePayerAndRejectsThePayment() {
        openPaymentsHistory();
        host.press("DPAD_CENTER");
        host.awaitScreen(PaymentInfoScreen.class);
        Payment payment = (Payment) field(host.getCurrentScreen(), "payment");
        menuItem(2); // "Написать"
        assertEquals("player2", host.formText(0));
        host.fillForm(true, "player2", "Оплата не пришла");
        assertEquals("player2", host.awaitRequest("sme").get("tar"));
        host.press("MENU");
        host.press("DPAD_UP"); // the menu keeps its pointer on "Написать"
        host.press("DPAD_CENTER"); // "Отклонить"
        host.fillForm(true, "0");

        assertEquals("6001", host.awaitRequest("rejp").get("id"));
        host.awaitScreen(PaymentsHistoryScreen.class);
        // Rejecting sets status 2 and sets coins to the entered 0.
        assertEquals(2, payment.status);
        assertEquals(0, payment.coins);
    }

    @Test
    public void userDeletesAPendingPayment() {
        openPaymentsHistory();
        // Set after the history loads but before the payment opens, so PaymentInfoScreen handles
        // MENU as it does for a plain user.
        gameState.userType = 0;
        host.press("DPAD_CENTER");
        host.awaitScreen(PaymentInfoScreen.class);
        host.press("MENU"); // "Удалить": no menu without userType 2
        host.press("MENU"); // "Подтвердить" on "Удалить?"

        GameServerStub.Request delete = host.awaitRequest("depa");
        assertEquals("6001", delete.get("id"));
        assertEquals("0", delete.get("pl"));
        host.awaitScreen(PaymentsHistoryScreen.class);
        // The history total falls by one after the deletion.
        assertEquals(1, (int) field(host.getCurrentScreen(), "totalCount"));
    }

    @Test
    public void passwordAndUnitAnimationTimeAreChanged() throws Exception {
        openSecondMenuItem(5); // "Настройки аккаунта"
        host.awaitScreen(AccountSettingsScreen.class);
        host.press("DPAD_CENTER"); // "Изменить пароль"
        host.fillForm(true, "newpass9");
        host.press("MENU"); // "Подтвердить"
        GameServerStub.Request password = host.awaitRequest("cai");
        assertEquals("1", password.get("ty"));
        // The request carries the encoded password, while the saved storage keeps the text that
        // was entered.
        assertEquals(Coder.encode(Coder.encodePassword("newpass9")), password.params.get("v"));
        assertEquals("newpass9", StorageDataPacker.unpack(host.get(RDataStorage.class).load()).userPassword);
        host.press("MENU"); // closes "Успешно сделано"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Время анимации действия юнита"
        host.fillForm(true, "950");
        // 950 is outside the allowed range, so only a message appears; the count of 2 is the login
        // plus the first cai.
        host.press("MENU"); // closes the range message; nothing was sent
        assertEquals(2, host.server.getRequests().size());
        // The pointer stays on the same row, so DPAD_CENTER reopens the animation time form.
        host.press("DPAD_CENTER");
        host.fillForm(true, "700");
        host.press("MENU"); // "Подтвердить"

        // A cai is already recorded, so the test waits for the request count to reach 3 to tell
        // the second one apart.
        host.await(() -> host.server.getRequests().size() == 3, 10_000, "the second cai");
        assertEquals("5", host.lastRequest("cai").get("ty"));
        assertEquals("700", host.lastRequest("cai").get("v"));
        assertEquals(700, gameState.unitActionAnimationTime);
    }

    @Test
    public void accountSettingIsToggled() {
        openSecondMenuItem(5); // "Настройки аккаунта"
        host.awaitScreen(AccountSettingsScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Анимация выбранного юнита"
        host.awaitScreen(AccountSettingInfoScreen.class);
        host.press("DPAD_DOWN");
        // Picking the value already set only shows a notice and sends nothing.
        host.press("DPAD_CENTER"); // "Включено", the current value
        host.press("MENU"); // closes "Это текущее значение"
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER"); // "Отключено"
        host.press("MENU"); // "Подтвердить"

        GameServerStub.Request setting = host.awaitRequest("cai");
        assertEquals("6", setting.get("ty"));
        assertEquals("1", setting.get("v"));
        host.awaitScreen(AccountSettingsScreen.class);
        // Turning the animation off goes out as type 6 with v=1 and marks setting 4 in GameState.
        assertTrue(gameState.hasSetting(4));
        assertEquals("Отключено", row("Анимация выбранного юнита").value);
    }

    /** The mend: "К странице" (form 5 of ScrollablePagesScreen) reaches the base class on the gifts list. */
    @Test
    public void giftsListGoesToAPageByNumber() {
        openPlayer2Profile();
        menuItem(2); // "Подарки"
        host.awaitScreen(UserGiftsScreen.class);
        menuItem(2); // "К странице" (3 pages)
        host.fillForm(true, "3");

        // Page 3 is requested with pl=20, the place of its first entry.
        assertEquals("20", host.awaitRequest("gug").get("pl"));
        // place changes only when the reply has been handled, so the test polls for it.
        host.await(() -> ((Integer) field(host.getCurrentScreen(), "place")) == 20, 10_000, "page 3");
        // The last page holds one row.
        assertEquals(1, rows().length);
    }

    /** Only an administrator viewer gets (and reads) the castle and map level in a profile. */
    @Test
    public void profileWithoutTheCastleIsReadForAViewerWhoIsNoAdministrator() {
        // Queued before logIn so that the own profile opened below reads this shorter reply
        // instead of the default one.
        host.server.replyData.add("[gup]\nush 0\ns \"\" \"\"\nb 1\ns \"Анна\" \"\" \"\"\nb 15 1 0\ni 0\nush 0 0\nsh 0 0\nb 0\ns \"\"\nbool 0 0\n");
        host.logIn();
        // Set between login and the profile request so the reply is read as for a viewer who is
        // not an administrator; openSecondMenuItem is not used because it logs in and navigates
        // with no gap between.
        gameState.userType = 16;
        // BACK opens Меню2, and DPAD_CENTER closes the hint before the six steps down.
        host.press("BACK");
        host.press("DPAD_CENTER"); // closes the hint
        for (int i = 0; i < 6; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Мой профиль"
        host.awaitScreen(UserProfileScreen.class);

        assertEquals("Анна", row("Имя").value);
        // Without the castle fields the row is absent, so row returns null.
        assertNull(row("Замок"));
        host.press("MENU");
        String[] items = (String[]) field(field(host.getCurrentScreen(), "profileMenu"), "items");
        // This viewer's profile menu keeps two items.
        assertEquals("[Подарки, Обновить]", java.util.Arrays.toString(items));
    }

    /** On Android the purchase rows only show a notice while the server disallows Android payments. */
    @Test
    public void purchaseRowsShowANoticeWhileAndroidPaymentsAreOff() {
        // This shop info reply turns Android payments off, and the three steps down below reach
        // Информация о покупке as in purchaseInfoAndAWalletNumberAreShown.
        host.server.replyData.add("[gdoi]\nsh 0\ni 0\nub 0 0 0 0 0 0\nb 0\nsh 0\nbool 0\n");
        openShop();
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Информация о покупке"

        // A lightbox notice opens instead of a new screen, and the shop stays current.
        assertTrue(host.get(RLightbox.class).isActive());
        assertTrue(host.getCurrentScreen() instanceof PaymentScreen);
        host.press("MENU");
        // After the notice closes, three more steps (six from the top, as in openPaymentsHistory)
        // reach История платежей.
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "История платежей" is not blocked
        host.awaitScreen(PaymentsHistoryScreen.class);
    }

    private void openPlayer2Profile() {
        // Three steps left from where logIn leaves the map cursor reach player2's castle.
        host.logIn();
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_LEFT");
        }
        host.press("DPAD_CENTER"); // player2's castle at 47,50
        host.awaitScreen(UserProfileScreen.class);
    }

    private void openShop() {
        // Seven items after Кузница in Меню2.
        openSecondMenuItem(7); // "Лавка Востока"
        host.awaitScreen(PaymentScreen.class);
    }

    private void openPaymentsHistory() {
        openShop();
        // История платежей is six items below the first shop row.
        for (int i = 0; i < 6; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "История платежей"
        host.awaitScreen(PaymentsHistoryScreen.class);
    }

    /** Logs in and runs the item of the map's "Меню2" that is downs items after "Кузница". */
    private void openSecondMenuItem(int downs) {
        host.logIn();
        host.openSecondMenuItem(downs);
    }

    /** Opens the screen's left "Меню" (a fresh list starts at its first item) and runs item index. */
    private void menuItem(int index) {
        host.press("MENU");
        for (int i = 0; i < index; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER");
    }

    /** The text in the open form's first field. */

    private RDrawableComponent[] rows() {
        // The current screen's components array as the screen holds it; row and the length checks
        // both read it.
        return (RDrawableComponent[]) field(host.getCurrentScreen(), "components");
    }

    /** The shown labelled row with this label, or null. */
    private RLabeledStringComponent row(String label) {
        // Matches the exact label and returns the first match; a screen without such a row gives
        // null, which the castle test relies on.
        for (RDrawableComponent component : rows()) {
            if (component instanceof RLabeledStringComponent && component.getName().equals(label)) {
                return (RLabeledStringComponent) component;
            }
        }
        return null;
    }
}
