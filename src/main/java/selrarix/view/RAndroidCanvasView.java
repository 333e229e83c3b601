/*
 * Supplies the SurfaceView that RAndroidCanvas draws into and turns touch gestures into polled
 * state. onTouchEvent writes taps into xTouchViewed/yTouchViewed and summed movement into
 * xDragChange/yDragChange, and RAndroidCanvas reads and zeroes these public fields.
 * surfaceIsCreated follows the surface callbacks, so drawing happens only while a surface exists.
 * lastInputTime is shared with RAndroidCanvas.keyPressed, so taps and keys are debounced together.
 */
package selrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import regent3000.core.RTime;

public class RAndroidCanvasView extends SurfaceView implements SurfaceHolder.Callback {
    
    public SurfaceHolder holder;
    public boolean surfaceIsCreated = false;
    
    public int xTouchViewed = 0;
    public int yTouchViewed = 0;
    
    public int xDrag = 0;
    public int yDrag = 0;
    public int xDragChange = 0;
    public int yDragChange = 0;
    /**
     * Net movement of the current gesture, used to tell a tap from a drag; it is reset on each
     * down and up.
     */
    private int xDragMove = 0;
    private int yDragMove = 0;
    
    public long lastInputTime;
    private int clicksDelay;
    private int maxTouchClickShift;
    
    public RAndroidCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself keeps surfaceIsCreated in step with the surface's lifetime.
        getHolder().addCallback(this);
        holder = getHolder();
    }

    public void configure(int clicksDelay, int maxTouchClickShift) {
        this.clicksDelay = clicksDelay;
        this.maxTouchClickShift = maxTouchClickShift;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDragMove = yDragMove = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                long now = RTime.getCurrentMs();
                // A release counts as a tap only once clicksDelay has passed and net movement on
                // each axis is under maxTouchClickShift; moves of +5 then -2 net 3, still a tap
                // with a shift limit of 10.
                if (now - lastInputTime >= clicksDelay &&
                        Math.abs(xDragMove) < maxTouchClickShift &&
                        Math.abs(yDragMove) < maxTouchClickShift) {
                    xTouchViewed = x;
                    yTouchViewed = y;
                    lastInputTime = now;
                }
                // Zeroing marks that there is no previous point, so the next gesture's first move
                // only records a position.
                xDrag = yDrag = 0;
                xDragMove = yDragMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a release has no earlier point to measure from.
                if (xDrag != 0 || yDrag != 0) {
                    xDragChange += x - xDrag;
                    yDragChange += y - yDrag;
                    xDragMove += x - xDrag;
                    yDragMove += y - yDrag;
                }
                xDrag = x;
                yDrag = y;
                break;
        }
        // Consuming every event, including the down, keeps the later move and up events of the
        // gesture coming to this view.
        return true;
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceIsCreated = true;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceIsCreated = false;
    }
}
