/*
 * Runs the session jobs against GameServerStub through FendeLixHost: login, registration,
 * reconnect after a bad session, the forced update, exit, relogin, the login screen's link row, a
 * device setting and the game menu cursor. Each test builds its own host with the default replies,
 * so a test can act before logging in, and stop closes the host after the test. Checks read the
 * requests the stub recorded, the unpacked RDataStorage contents, GameState, the intents the
 * activity started, whether the activity is finishing and, in one test, the drawn bitmap.
 */
package fendelix.main;

import static fendelix.main.FendeLixHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import regent3000.data_storing.RDataStorage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.menu.RMenu;

import selrarix.drawing.RAndroidImage;

import wte.application.ApplicationState;
import wte.common.GameState;
import wte.images.Images;
import wte.menus.MenuHandler;
import wte.storage.StorageData;
import wte.storage.StorageDataPacker;

import wte1.map.global_map.GlobalMapScreen;
import wte1.screens.ApplicationSettingsScreen;
import wte1.screens.LoginScreen;

import wtestub.GameServerStub;

/**
 * Jobs S1-S8 (shared/docs/jobs.md), each from the start through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class SessionJobsTest {
    /**
     * Assigned inside each test and not in a setup method.
     */
    private FendeLixHost host;

    @After
    public void stop() throws Exception {
        host.close();
    }

    @Test
    public void logInOpensTheGlobalMapAndStoresTheCredentials() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();

        GameServerStub.Request login = host.lastRequest("l");
        assertEquals("player1", login.get("u"));
        assertEquals("1", login.get("gs"));
        // Unpacking the saved record shows that login keeps the name and the entered password for
        // later relogin.
        StorageData stored = StorageDataPacker.unpack(host.get(RDataStorage.class).load());
        assertEquals("player1", stored.userName);
        assertEquals("secret1", stored.userPassword);
        assertEquals(1500, host.get(GameState.class).gold);
    }

    @Test
    public void registrationOpensTheNoviceRoom() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.register();

        assertEquals("newbie@mail.example", host.lastRequest("r").get("em"));
        assertEquals(6, host.get(GameState.class).roomClass);
    }

    @Test
    public void badSessionReconnectsWithAFastLogin() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        // Queued after login so that only the upd reply carries answer 5, which the app treats as
        // a bad session and offers to reconnect.
        host.server.replyData.add("[upd]\nanswer 5\n");
        host.openGameMenuItem(2, 1); // "Обновить"
        host.awaitRequest("upd");
        host.press("MENU"); // "Подтвердить" on "Некорректная сессия. Переподключиться?"

        // Three requests in all: the first login, upd and the reconnecting login, which sends gs=0
        // where the first login sent gs=1.
        host.await(() -> host.server.getRequests().size() == 3, 10_000, "the reconnect");
        GameServerStub.Request reconnect = host.lastRequest("l");
        assertEquals("0", reconnect.get("gs"));
        assertEquals("player1", reconnect.get("u"));
        assertTrue(host.getCurrentScreen() instanceof GlobalMapScreen);
    }

    @Test
    public void oldClientAnswerOpensTheUpdatePageAndFinishes() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        // Answer 13 makes the app ask for an update, then start a view intent and send exit before
        // finishing.
        host.server.replyData.add("[upd]\nanswer 13\n");
        host.openGameMenuItem(2, 1); // "Обновить"
        host.awaitRequest("upd");
        host.press("MENU"); // "Подтвердить" on "... Обновить сейчас?"

        Intent view = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://game.example", view.getDataString());
        assertEquals("1", host.awaitRequest("exit").get("nores"));
        host.await(host.activity::isFinishing, 5_000, "finish()");
    }

    @Test
    public void exitFromTheGameMenuSendsExitAndFinishes() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(2, 2); // "Выход"
        host.press("DPAD_CENTER"); // "Выход из игры"

        assertEquals("1", host.awaitRequest("exit").get("nores"));
        host.await(host.activity::isFinishing, 5_000, "finish()");
    }

    @Test
    public void backOnTheMapOpensTheSecondMenuAndTheGameStays() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.press("BACK"); // "Меню2"

        MenuHandler menuHandler = host.get(MenuHandler.class);
        Object secondMenu = field(host.getCurrentScreen(), "gameSecondMenu");
        // Waits until the handler is active and its current menu is the screen's gameSecondMenu
        // object itself.
        host.await(() -> menuHandler.isActive() && menuHandler.getCurrentMenu() == secondMenu, 5_000, "Меню2");
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void reloginShowsTheStoredAccountAndLogsInWithIt() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(2, 2); // "Выход"
        // DPAD_RIGHT moves from Выход из игры to Перезайти.
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // "Перезайти"
        host.awaitScreen(LoginScreen.class);
        host.press("DPAD_DOWN");
        host.press("DPAD_DOWN");
        // The fields already hold the stored nick and password, so two steps down reach Войти
        // without typing.
        host.press("DPAD_CENTER"); // "Войти" with the stored nick and password

        // A count of 2 means Перезайти sent no request of its own before the second login.
        host.await(() -> host.server.getRequests().size() == 2, 10_000, "the second login");
        GameServerStub.Request first = host.server.getRequests().get(0);
        GameServerStub.Request second = host.lastRequest("l");
        assertEquals("player1", second.get("u"));
        // The second login reuses the stored password, so its p matches the first login's exactly.
        assertEquals(first.params.get("p"), second.params.get("p"));
        host.awaitScreen(GlobalMapScreen.class);
    }

    @Test
    public void aRowStepInTheTwoItemExitMenuStaysAmongItsItems() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(2, 2); // "Выход"
        host.press("DPAD_UP"); // a row of three up from the first of two items: "Перезайти"
        host.press("DPAD_CENTER");

        host.awaitScreen(LoginScreen.class);
        // Перезайти leads back to the login screen while the activity keeps running.
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void linkRowOfTheLoginScreenOpensTheSiteAndFinishes() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        for (int i = 0; i < 7; i++) {
            host.press("DPAD_DOWN"); // past the six buttons and the version row
        }
        host.press("DPAD_CENTER");

        Intent view = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.gamesite.example", view.getDataString());
        host.await(host.activity::isFinishing, 5_000, "finish()");
        // The link row is used before any login, so the server receives nothing.
        assertTrue(host.server.getRequests().isEmpty());
    }

    @Test
    public void deviceSettingIsCheckedAndSaved() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.openGameMenuItem(2, 2); // "Выход"
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // "Перезайти": the login screen with the stored nick
        host.awaitScreen(LoginScreen.class);
        for (int i = 0; i < 3; i++) {
            host.press("DPAD_DOWN");
        }
        host.press("DPAD_CENTER"); // "Настройки"
        host.awaitScreen(ApplicationSettingsScreen.class);
        host.press("DPAD_CENTER"); // "Размер основного шрифта"
        host.press("DPAD_CENTER"); // "Изменить"
        // 301 is outside the allowed range and brings up a message; after it closes, two presses
        // reopen the setting's form and 120 is accepted.
        host.fillForm(true, "301");
        host.press("DPAD_CENTER"); // closes "Недопустимое значение"
        host.press("DPAD_CENTER");
        host.press("DPAD_CENTER");
        host.fillForm(true, "120");
        host.press("MENU"); // "Подтвердить"

        StorageData stored = StorageDataPacker.unpack(host.get(RDataStorage.class).load());
        assertEquals(120, stored.applicationSettings.mainFontSizeCoef);
        // The setting and the stored nick share one storage record, so saving the setting keeps
        // userName.
        assertEquals("player1", stored.userName);
    }

    @Test
    public void gameMenuMarksTheItemThatTheKeysPointAt() throws Exception {
        host = new FendeLixHost(FendeLixHost.defaultReplies());
        host.logIn();
        host.press("MENU");
        host.press("DPAD_DOWN");
        host.press("DPAD_RIGHT"); // "Вещи", the fifth item

        host.get(ApplicationState.class).isWorking = false; // the game loop stops on a whole frame
        // Idles so the last whole frame is on the view's bitmap before it is read.
        host.idle(200);
        Bitmap picture = ((ShadowBitmapSurfaceView) Shadow.extract(host.canvasView)).getBitmapHolder().getBitmap();
        Bitmap cursor = ((RAndroidImage) Images.listCursor).getBitmap();
        // A pixel a quarter across and halfway down the cursor image gives the colour to look for.
        int color = cursor.getPixel(cursor.getWidth() / 4, cursor.getHeight() / 2);
        RRectangle[] items = field(host.get(RMenu.class), "itemRectangles");
        // Cursor pixels appear in item 4 (the fifth item) and in no part of item 0, so the cursor
        // is drawn on the item the keys point at.
        assertTrue(pixelsOf(picture, items[4], color) > 0);
        assertEquals(0, pixelsOf(picture, items[0], color));
    }

    /**
     * Counts the pixels of area that exactly equal color, taking x from area.x up to but not
     * including area.x + width and y the same way; a 10 by 4 area checks 40 pixels, and a zero
     * width or height gives 0.
     */
    private static int pixelsOf(Bitmap picture, RRectangle area, int color) {
        int count = 0;
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                count += picture.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }
}
