/*
 * Gives each shadowed SurfaceView one BitmapHolder, so drawing code that locks the holder renders
 * into a readable bitmap. getHolder and getBitmapHolder return the same instance. The bitmap is
 * created on first use, and every later lock, frame query and read shares it.
 */
package fendelix.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's ShadowSurfaceView.FakeSurfaceHolder returns null from lockCanvas() and never calls
 * surfaceCreated. This shadow hands out a holder whose canvas draws into a Bitmap the test can read.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
    private final BitmapHolder holder = new BitmapHolder(this);

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public BitmapHolder getBitmapHolder() {
        return holder;
    }

    public static class BitmapHolder extends FakeSurfaceHolder {
        private final ShadowBitmapSurfaceView shadow;
        private Bitmap bitmap;
        private int posted;

        BitmapHolder(ShadowBitmapSurfaceView shadow) {
            this.shadow = shadow;
        }

        public synchronized Bitmap getBitmap() {
            if (bitmap == null) {
                // The size is read from the view only when the bitmap is first made. It falls back
                // to 320x240 if the view has no size yet, and the bitmap is never resized later.
                int w = shadow.realView.getWidth() > 0 ? shadow.realView.getWidth() : 320;
                int h = shadow.realView.getHeight() > 0 ? shadow.realView.getHeight() : 240;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return bitmap;
        }

        public synchronized int getPostedFrames() {
            return posted;
        }

        @Override
        public Canvas lockCanvas() {
            // Each lock wraps the same bitmap in a fresh Canvas, so nothing is cleared between
            // frames and a frame draws over the last one.
            return new Canvas(getBitmap());
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored, and the canvas always covers the whole bitmap.
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // Posting only counts frames, because the canvas already drew straight into the
            // bitmap.
            posted++;
        }

        @Override
        public Rect getSurfaceFrame() {
            Bitmap b = getBitmap();
            // The frame matches the bitmap, and querying it creates the bitmap if needed.
            return new Rect(0, 0, b.getWidth(), b.getHeight());
        }
    }
}
