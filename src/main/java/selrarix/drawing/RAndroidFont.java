/*
 * Font whose pixel size comes from an Android dimension resource scaled by a coefficient, with a
 * row height derived from the text height. It shares the application's single Paint, so set
 * switches that paint to this size, while getStringWidth measures at this size and then restores
 * the paint's previous size.
 */
package selrarix.drawing;

import android.graphics.Paint;
import android.graphics.Rect;

import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RFont;

import selrarix.RAndroidApplication;

public class RAndroidFont implements RFont {

    private final RAndroidApplication application;
    private final int sizeId;
    private int rowHeight;
    private int textHeight;

    private float size;

    public RAndroidFont(RAndroidApplication application, int sizeId) {

        this.application = application;
        this.sizeId = sizeId;

        // Order matters: row height is derived from textHeight, so the text size must be set
        // first.
        setSizeAndTextHeight(1);
        setRowHeight(1);
    }

    @Override
    public void setTextSizeCoef(double coef) {

        setSizeAndTextHeight(coef);
    }

    @Override
    public void setRowHeightCoef(double coef) {

        setRowHeight(coef);
    }

    @Override
    public int getTextHeight() {

        return textHeight;
    }

    @Override
    public int getRowHeight() {

        return rowHeight;
    }

    public int getStringWidth(String text) {

        if (RStrings.isNullOrEmpty(text))
            return 0;

        Rect bounds = new Rect();

        Paint paint = application.paint;

        float currentSize = paint.getTextSize();

        if (currentSize != size)
            paint.setTextSize(size);

        paint.getTextBounds(text, 0, text.length(), bounds);

        if (currentSize != size)
            paint.setTextSize(currentSize);

        return bounds.width() + 5;
    }

    public void set() {

        application.paint.setTextSize(size);
    }

    private void setSizeAndTextHeight(double factor) {

        // With a 20px dimension and coef 1.5, size becomes 30.0 and textHeight 30; rowHeight keeps
        // its old value until setRowHeightCoef is called.
        textHeight = RMath.floor(size = (float)(application.activity.getApplicationContext().getResources().getDimensionPixelSize(sizeId) * factor));
    }

    private void setRowHeight(double factor) {

        rowHeight = RMath.floor(textHeight * factor);
    }
}
