/*
 * Connects the engine's canvas interface to an Android SurfaceView. RAndroidCanvasView records raw
 * touches and drags, and keyPressed maps hardware keys. The game side polls getKeyEvent,
 * getTouchEvent and getDragEvent, then calls flushInput to clear them. draw locks the view's
 * surface, hands the Canvas to the shared RAndroidCanvasGraphics and lets the painter draw, but is
 * suspended while a text form is shown until hideCurrentForm. setCanvasView must run before any
 * method that reads canvasView.
 */
package selrarix.view;

import android.graphics.Canvas;
import android.view.KeyEvent;

import java.util.HashMap;

import regent3000.core.RTime;
import regent3000.view.RCanvas;
import regent3000.view.RCanvasConfig;
import regent3000.view.RCanvasPainter;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

public class RAndroidCanvas implements RCanvas {
    /**
     * Translates Android key codes to engine key values; keyPressed ignores codes not in this map.
     */
    private static final HashMap<Integer, Short> KEY_CODE_TO_MY_KEY = new HashMap<>();
    static {
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_DPAD_CENTER, RKey.FIRE);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_DPAD_UP, RKey.UP);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_DPAD_RIGHT, RKey.RIGHT);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_DPAD_DOWN, RKey.DOWN);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_DPAD_LEFT, RKey.LEFT);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_BACK, RKey.CANCEL);
        KEY_CODE_TO_MY_KEY.put(KeyEvent.KEYCODE_MENU, RKey.CONFIRM);
    }

    private final RAndroidCanvasGraphics canvasGraphics;
    private RAndroidCanvasView canvasView;
    private int clicksDelay;
    private final int maxTouchClickShift;
    private RAndroidTextForm currentForm;

    /**
     * Last accepted engine key, or -1 for none; it stays set, and getKeyEvent keeps reporting it,
     * until flushInput.
     */
    private int keyPressedViewed = -1;
    /**
     * False while a text form is on screen, which makes draw return without painting;
     * setCanvasView also uses it to reopen that form on a new view.
     */
    private boolean isDrawingCanvas = true;

    public RAndroidCanvas(RAndroidCanvasGraphics canvasGraphics, RCanvasConfig canvasConfig) {
        this.canvasGraphics = canvasGraphics;
        clicksDelay = canvasConfig.defaultClicksDelay;
        maxTouchClickShift = canvasConfig.maxTouchClickShift;
    }

    public void show() {
        // Stamping the shared input time means taps and keys within clicksDelay of showing are
        // ignored.
        canvasView.lastInputTime = RTime.getCurrentMs();
    }
    
    public void setClicksDelay(int clicksDelay) {
        // Only key presses see the new delay at once; the view's touch check keeps the value
        // passed to it in setCanvasView.
        this.clicksDelay = clicksDelay;
    }

    public int getWidth() {
        return canvasView.getWidth();
    }
    
    public int getHeight() {
        return canvasView.getHeight();
    }

    public RKeyboardEvent getKeyEvent() {
        return keyPressedViewed >= 0 ? new RKeyboardEvent(keyPressedViewed) : null;
    }
    
    public RTouchEvent getTouchEvent() {
        // A tap at exactly (0, 0) cannot be told apart from no tap, because zero is the cleared
        // value.
        return canvasView.xTouchViewed == 0 && canvasView.yTouchViewed == 0 ? null :
                new RTouchEvent(canvasView.xTouchViewed, canvasView.yTouchViewed);
    }

    @Override
    public RDragEvent getDragEvent() {
        // Reports the pointer's last position plus the movement summed since the last flushInput;
        // no movement means no event.
        return canvasView.xDragChange == 0 && canvasView.yDragChange == 0 ? null :
                new RDragEvent(canvasView.xDrag, canvasView.yDrag,
                                canvasView.xDragChange, canvasView.yDragChange);
    }

    public void flushInput() {
        keyPressedViewed = -1;
        canvasView.xTouchViewed = 0;
        canvasView.yTouchViewed = 0;
        canvasView.xDragChange = 0;
        canvasView.yDragChange = 0;
    }
    
    public void pauseOrResume(boolean isPause) {
    }

    public void setForm(RTextForm textForm) {
        currentForm = (RAndroidTextForm)textForm;
        currentForm.set();
        isDrawingCanvas = false;
    }

    public void hideCurrentForm() {
        currentForm.refreshFieldTexts();
        isDrawingCanvas = true;
    }

    public void draw(RCanvasPainter canvasPainter) {
        if (!canvasView.surfaceIsCreated || !isDrawingCanvas) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = canvasView.holder.lockCanvas();
            doDraw(canvas, canvasPainter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Posting is skipped if the surface was destroyed while painting.
            if ((canvas != null) && canvasView.surfaceIsCreated) {
                try {
                    canvasView.holder.unlockCanvasAndPost(canvas);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setCanvasView(RAndroidCanvasView canvasView) {
        this.canvasView = canvasView;
        canvasView.configure(clicksDelay, maxTouchClickShift);
        // A form that was active on the previous view is set again, so it is rebuilt or shown for
        // the current activity.
        if (!isDrawingCanvas) {
            setForm(currentForm);
        }
    }

    public void keyPressed(int keyCode) {
        long now = RTime.getCurrentMs();
        // Debounce shared with touches: with clicksDelay 300 and lastInputTime 1000, a key at 1200
        // is dropped and one at 1300 is accepted.
        if (now - canvasView.lastInputTime >= clicksDelay) {
            // The time is stamped before the map lookup, so an unmapped key also restarts the
            // delay window.
            canvasView.lastInputTime = now;
            if (KEY_CODE_TO_MY_KEY.containsKey(keyCode)) {
                keyPressedViewed = KEY_CODE_TO_MY_KEY.get(keyCode);
            }
        }
    }

    private void doDraw(Canvas canvas, RCanvasPainter canvasPainter) {
        // lockCanvas can return null when the surface is not available.
        if (canvas == null) {
            return;
        }
        canvasGraphics.setGraphics(canvas);
        canvasPainter.draw(canvasGraphics);
    }
}
