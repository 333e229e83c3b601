package fendelix.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import regent3000.di.RContainer;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.screens.RScreen;
import regent3000.drawing.screens.RScreenSwitcher;

import selrarix.view.RAndroidCanvasView;

import wte.application.ApplicationState;
import wte.images.Images;
import wte.server_connection.ResponseData;
import wte.server_connection.WteServerConnection;

import wte1.drawing.HeaderNotifications;
import wte1.map.NoviceRoomMapScreen;
import wte1.map.global_map.GlobalMapScreen;

import wtestub.GameServerStub;
import wtestub.ReplyData;

/**
 * Does the host's part for FendeLix under Robolectric, as the start and the tests use it: points
 * the client at the stand-in server, builds the activity as Android would, lets the surface draw
 * into a bitmap, gives the window focus, and idles the main looper while the game thread runs.
 * Run it from a test class with @Config(shadows = ShadowBitmapSurfaceView.class) and
 * @GraphicsMode(NATIVE).
 */
public class FendeLixHost implements AutoCloseable {
    /** Longer than the default clicks delay, so each input is taken as a new one. */
    private static final long INPUT_SETTLE_MS = 400;
    private static final long STEP_MS = 10;

    public final GameServerStub server;
    public final FendeLix activity;
    public final RAndroidCanvasView canvasView;
    private final ShadowBitmapSurfaceView.BitmapHolder holder;
    private final RContainer container;

    public FendeLixHost(ReplyData replyData) throws Exception {
        forgetLoadedImages();
        server = new GameServerStub(replyData, 0);
        System.setProperty("wte.server.host", "127.0.0.1");
        System.setProperty("wte.server.port", String.valueOf(server.getPort()));

        ActivityController<FendeLix> controller = Robolectric.buildActivity(FendeLix.class).setup();
        activity = controller.get();
        controller.windowFocusChanged(true);
        canvasView = activity.findViewById(R.id.myCanvas);
        holder = ((ShadowBitmapSurfaceView) Shadow.extract(canvasView)).getBitmapHolder();
        // Robolectric's surface never reports itself created; Android would.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field containerField = FendeLix.class.getDeclaredField("container");
        containerField.setAccessible(true);
        container = (RContainer) containerField.get(activity);
        settle();
    }

    public static ReplyData defaultReplies() throws IOException {
        return ReplyData.load(new File("stubs/replies.txt").toPath());
    }

    /** Runs the main looper for ms while the game thread goes on. */
    public void idle(long ms) {
        long end = System.nanoTime() + ms * 1_000_000;
        while (System.nanoTime() < end) {
            step();
        }
    }

    /** Waits for the input delay to pass and for every foreground request to be answered. */
    public void settle() {
        idle(INPUT_SETTLE_MS);
        await(() -> !get(WteServerConnection.class).isMakingRequest(), 35_000, "the pending request");
    }

    /** An Android key press by KeyEvent name without KEYCODE_, e.g. DPAD_CENTER or MENU. */
    public void press(String keyName) {
        int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + keyName);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    public void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 0; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
            idle(STEP_MS * 2);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        settle();
    }

    /** Waits for a text form, types texts into its fields, then presses its Ok or Cancel button. */
    public void fillForm(boolean ok, String... texts) {
        await(() -> getOpenForm() != null, 5_000, "a text form");
        ViewGroup form = getOpenForm();
        int field = 0;
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof EditText && field < texts.length) {
                ((EditText) child).setText(texts[field++]);
            } else if (child instanceof Button && ((Button) child).getText().toString().equals(ok ? "Ok" : "Cancel")) {
                child.performClick();
            }
        }
        settle();
    }

    /** The text form the flipper shows, or null while it shows the game canvas. */
    public ViewGroup getOpenForm() {
        ViewFlipper flipper = activity.findViewById(R.id.mainContainer);
        View shown = flipper.getCurrentView();
        return shown == null || shown.getId() == R.id.canvasContainer ? null : (ViewGroup) shown;
    }

    public RScreen getCurrentScreen() {
        return get(RScreenSwitcher.class).getCurrent();
    }

    /** "Уже есть аккаунт" on the registration screen, then nick, password and "Войти". */
    public void logIn() {
        for (int i = 0; i < 4; i++) {
            press("DPAD_DOWN");
        }
        press("DPAD_CENTER");
        press("DPAD_CENTER");
        fillForm(true, "player1");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        fillForm(true, "secret1");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        awaitScreen(GlobalMapScreen.class);
    }

    /** Opens "Меню" on the map and runs the item at row, column (three items a row). */
    public void openGameMenuItem(int row, int column) {
        press("MENU");
        for (int i = 0; i < row; i++) {
            press("DPAD_DOWN");
        }
        for (int i = 0; i < column; i++) {
            press("DPAD_RIGHT");
        }
        press("DPAD_CENTER");
    }

    /** Registers newbie from the registration screen; the stand-in's `r` opens the novice room. */
    public void register() {
        press("DPAD_CENTER");
        fillForm(true, "newbie");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        fillForm(true, "secret1");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        fillForm(true, "newbie@mail.example");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        awaitScreen(NoviceRoomMapScreen.class);
    }

    /** The text of the open form's field at index, once a form is open. */
    public String formText(int index) {
        await(() -> getOpenForm() != null, 5_000, "a text form");
        ViewGroup form = getOpenForm();
        int field = 0;
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof EditText && field++ == index) {
                return ((EditText) child).getText().toString();
            }
        }
        throw new IllegalStateException("no field " + index);
    }

    /** The hit boxes (icon and padding) of the header's notification icons, once it has drawn this many. */
    public RRectangle[] awaitHeaderIcons(int count) {
        HeaderNotifications header = get(HeaderNotifications.class);
        await(() -> {
            RRectangle[] drawn = field(header, "imageRectangles");
            return drawn != null && drawn.length == count;
        }, 5_000, count + " header icons");
        return field(header, "imageRectangles");
    }

    /** "Меню2" on the map (the first time, the key after it closes a hint) and the item at index. */
    public void openSecondMenuItem(int index) {
        press("BACK");
        press("DPAD_CENTER");
        for (int i = 0; i < index; i++) {
            press("DPAD_DOWN");
        }
        press("DPAD_CENTER");
    }

    /** The text of the open lightbox's first row. */
    public String lightboxText() {
        RLightbox lightbox = get(RLightbox.class);
        if (!lightbox.isActive()) {
            throw new AssertionError("no lightbox is open");
        }
        RDrawableComponent[] shown = field(lightbox, "components");
        return ((RTextComponent) shown[0]).getText();
    }

    /** A reply body as the client's handler gets it from the stand-in: reply-data lines, after the two head bytes. */
    public static ResponseData responseData(String fields) {
        ReplyData replies = new ReplyData();
        replies.add("[x]\n" + fields);
        byte[] body = replies.find("x", Map.of()).body();
        for (int i = 0; i < body.length; i++) {
            body[i] ^= i; // as the stand-in sends it
        }
        ResponseData data = new ResponseData(body);
        data.getByte(); // answer type
        data.getByte(); // notifications
        return data;
    }

    /** A private field's value, looked up from the object's class through its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public <T> T get(Class<T> type) {
        try {
            return container.get(type);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void awaitScreen(Class<? extends RScreen> screenType) {
        await(() -> screenType.isInstance(getCurrentScreen()), 10_000, screenType.getSimpleName());
    }

    /** Waits until the stand-in has received a request with this action, and returns the last one. */
    public GameServerStub.Request awaitRequest(String action) {
        await(() -> lastRequest(action) != null, 10_000, "request " + action);
        return lastRequest(action);
    }

    public GameServerStub.Request lastRequest(String action) {
        List<GameServerStub.Request> requests = server.getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).action.equals(action)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public void await(BooleanSupplier condition, long timeoutMs, String what) {
        long end = System.nanoTime() + timeoutMs * 1_000_000;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen " + getCurrentScreen());
            }
            step();
        }
    }

    /** Writes what the screen shows: the open text form, else the game canvas's last frame. */
    public void writePicture(File file) throws IOException {
        ViewGroup form = getOpenForm();
        Bitmap picture;
        if (form != null) {
            View root = activity.findViewById(R.id.mainContainer);
            picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFFFFFFFF);
            form.draw(new Canvas(picture));
        } else {
            Bitmap frame = holder.getBitmap();
            synchronized (holder) {
                picture = frame.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Stops the game loop as a finished app would, then the stand-in. */
    @Override
    public void close() throws IOException {
        get(ApplicationState.class).isWorking = false;
        idle(200);
        server.close();
    }

    /**
     * The game loads its images once into statics (ImagesLoader), but Robolectric runs a class's
     * tests in one sandbox whose bitmaps do not outlive a test: each activity loads them again.
     */
    public static void forgetLoadedImages() {
        Images.downTerrain = null;
        Images.aggressionAbility = null;
        Images.menuItemDefault = null;
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        canvasView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
