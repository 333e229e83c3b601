/*
 * Image loaded lazily from a drawable resource found by name on the application's drawable class.
 * The first getter call decodes the bitmap unscaled; if that fails, exists reports false and a 1
 * by 1 placeholder is used, so width, height and bitmap stay non-null.
 */
package selrarix.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import regent3000.drawing.RImage;

import selrarix.RAndroidApplication;

public class RAndroidImage implements RImage {

    private final RAndroidApplication application;
    private final String imageId;

    private boolean exists;
    private Bitmap bitmap = null;

    public RAndroidImage(RAndroidApplication application, String imageId) {

        this.application = application;
        this.imageId = imageId;
    }

    public int getWidth() {

        load();

        return bitmap.getWidth();
    }

    public int getHeight() {

        load();

        return bitmap.getHeight();
    }

    public boolean exists() {

        load();

        return exists;
    }

    public Bitmap getBitmap() {

        load();

        return bitmap;
    }

    private void load() {

        // A non-null bitmap means loading already ran, whether it succeeded or not.
        if (bitmap != null)
            return;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            Resources resources = application.activity.getResources();
            // Reads the static int field named imageId by reflection; a missing name throws and
            // leaves the image marked as not existing.
            int imageIdValue = application.rDrawable.getField(imageId).getInt(null);

            bitmap = BitmapFactory.decodeResource(resources, imageIdValue, options);
        }
        catch (Exception e) {

        }

        exists = (bitmap != null);

        if (bitmap == null)
            bitmap = Bitmap.createBitmap(new int[] { 0 }, 1, 1, Bitmap.Config.RGB_565);
    }
}
