/*
 * Android activity that hosts the game. On creation it inflates the layout and wires a dependency
 * container in a fixed order. It gives the Android application object the activity's views, a
 * main-thread Handler and a random identifier, loads images and smiles, then starts the game core
 * on its own thread. After that the activity forwards key presses and window focus changes to the
 * canvas. The Handler turns numbered messages into view switches, text-field fills or finishing
 * the activity.
 */
package fendelix.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.activity.ComponentActivity;

import java.util.List;

import regent3000.core.RList;
import regent3000.core.RRandom;
import regent3000.di.RContainer;
import regent3000.di.RContainerException;
import regent3000.logging.RLogger;

import selrarix.RAndroidApplication;
import selrarix.drawing.RAndroidFont;
import selrarix.view.RAndroidCanvas;
import selrarix.view.RAndroidCanvasView;

import wte.application.ContainerWteConfigurator;
import wte.common.GameCore;
import wte.images.ImagesLoader;
import wte.smiles.SmilesLoader;

import wte1.drawing.DrawingSettingsProvider;

public class FendeLix extends ComponentActivity {
    /**
     * configureAndRun finds this view, and the Handler callback later changes which child it
     * displays.
     */
    private ViewFlipper flipper;
    /**
     * Assigned partway through configureAndRun; key presses and focus changes reach the game
     * through it.
     */
    private RAndroidCanvas canvas;
    private RLogger logger;

    private RContainer container = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug("ON CREATE");
        super.onCreate(savedInstanceState);
        try {
            configureAndRun();
        }
        catch (RContainerException e) {
            // A container failure only prints the stack trace; the activity stays open with
            // whatever setup finished before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        logDebug("ON START");
        super.onStart();
    }

    @Override
    public void onResume() {
        logDebug("ON RESUME");
        super.onResume();
    }

    @Override
    public void onRestart() {
        logDebug("ON RESTART");
        super.onRestart();
    }

    @Override
    public void onPause() {
        logDebug("ON PAUSE");
        super.onPause();
    }

    @Override
    public void onStop() {
        logDebug("ON STOP");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        logDebug("ON DESTROY");
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus flag goes straight to the canvas, so window focus, not onPause or onResume,
        // drives its pause state.
        canvas.pauseOrResume(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The canvas sees every key first. BACK is the game's own button, so super, which would
        // finish the activity, doesn't get it; other keys still go to super.
        canvas.keyPressed(keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void configureAndRun() throws RContainerException {
        setContentView(R.layout.wte_layout);
        flipper = findViewById(R.id.mainContainer);
        RAndroidCanvasView androidCanvasView = findViewById(R.id.myCanvas);
        View canvasContainer = findViewById(R.id.canvasContainer);
        // Built on the thread running onCreate, so the Handler binds to the main Looper and its
        // callback runs where views may be changed.
        Handler handler = createHandler();

        if (container == null) {
            container = new RContainer();
        }

        // Both sets of bindings are registered before the first get below, so every object
        // resolved afterwards comes from the Android implementations.
        ContainerWteConfigurator.configureBeforePlatform(container);
        ContainerPlatformConfigurator.configure(container);

        RAndroidApplication application = container.get(RAndroidApplication.class);
        application.set(this, RRandom.getInt(Integer.MAX_VALUE - 1) + "", new Paint(), handler, canvasContainer, flipper, R.drawable.class);

        canvas = container.get(RAndroidCanvas.class);
        canvas.setCanvasView(androidCanvasView);

        ImagesLoader imagesLoader = container.get(ImagesLoader.class);
        imagesLoader.createMainImages();
        imagesLoader.createAbilitiesImages();

        imagesLoader.createMenuImages();

        SmilesLoader.load();

        // The remaining WTE bindings are added only after images and smiles are loaded; the
        // logger, drawing settings and game core are resolved after this call.
        ContainerWteConfigurator.configure(container);

        logger = container.get(RLogger.class);

        // The font takes its size from the normal_text_size dimension resource through the
        // application object.
        RAndroidFont font = new RAndroidFont(application, R.dimen.normal_text_size);
        container.get(DrawingSettingsProvider.class).setFont(font);

        GameCore gameCore = container.get(GameCore.class);

        // start runs on a new thread, so onCreate returns instead of blocking the main thread for
        // as long as the game core runs.
        new Thread(gameCore::start).start();
    }

    // Message codes: 1 shows a view in the flipper, 2 fills text fields, 4 closes the activity.
    @SuppressWarnings("unchecked")
    private Handler createHandler() {
        return new Handler(msg -> {
            try {
                if (msg.what == 1) {
                    // msg.obj must be a View that is a direct child of the flipper; another object
                    // fails the cast, and a non-child makes indexOfChild return -1, which
                    // ViewAnimator turns into the last child.
                    flipper.setDisplayedChild(flipper.indexOfChild((View) msg.obj));
                } else if (msg.what == 2) {
                    RList data = (RList) msg.obj;
                    // Index 0 holds the EditText list and index 1 the nick array, matched by
                    // position; with 3 fields and 2 nicks, the third pass throws, the first two
                    // fields keep their new text, and the catch logs the error.
                    List<EditText> addresses = (List<EditText>) data.get(0);
                    String[] userNicks = (String[]) data.get(1);
                    for (int i = 0; i < addresses.size(); i++) {
                        addresses.get(i).setText(userNicks[i]);
                    }
                }
                else if (msg.what == 4) {
                    finish();
                }
            }
            catch (Exception e) {
                // Exceptions from a message are logged instead of propagating, and the callback
                // still returns true, marking the message handled, as it also does for codes other
                // than 1, 2 and 4, which do nothing.
                logger.log("Handler error: " + e.getMessage());
                logger.log(e);
            }
            return true;
        });
    }

    private void logDebug(String message) {
    }
}
