/*
 * Implements the engine's drawing calls on an Android Canvas. RAndroidCanvas.doDraw installs that
 * Canvas through setGraphics before each frame's painter runs, so drawing is only valid inside
 * that painter call. Every call uses the application's single Paint, so color, font and style
 * settings carry over between calls and frames. Drawing methods return the x just past what they
 * drew, letting callers place items side by side.
 */
package selrarix.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import regent3000.drawing.RColor;
import regent3000.drawing.RFont;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.layers.RLayersManager;

import selrarix.RAndroidApplication;
import selrarix.drawing.RAndroidFont;
import selrarix.drawing.RAndroidImage;
import selrarix.drawing.layers.RAndroidLayersManager;

public class RAndroidCanvasGraphics implements RGraphics {
    private final RAndroidApplication application;
    private RAndroidFont font;
    private Canvas canvas;
    
    public RAndroidCanvasGraphics(RAndroidApplication application) {
        this.application = application;
    }

    public void setFont(RFont font) {
        this.font = (RAndroidFont)font;
        this.font.set();
    }

    public RFont getFont() {
        return font;
    }

    public int getStringWidth(String str, RFont font) {
        return ((RAndroidFont)font).getStringWidth(str);
    }

    public int drawString(String str, int x, int y) {
        Paint paint = getPaint();
        // Canvas.drawText takes a baseline, so y is shifted down by the text size less two to
        // treat it as the top: with size 20 and y 10, the baseline is 28.
        canvas.drawText(str, x, y + paint.getTextSize() - 2, paint);
        return x + getStringWidth(str);
    }

    public void fillRectangle(int x, int y, int width, int height) {
        Paint paint = getPaint();
        // The style stays set on the shared Paint afterwards, so later drawing with that Paint
        // uses it too.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public int drawImage(RImage image, int x, int y) {
        RAndroidImage androidImage = (RAndroidImage) image;
        canvas.drawBitmap(androidImage.getBitmap(), x, y, null);
        return x + image.getWidth();
    }

    @Override
    public int drawImage(RImage image, int xDst, int yDst, int xSrc, int ySrc, int width, int height) {
        RAndroidImage androidImage = (RAndroidImage)image;
        // Source and destination share width and height, so the region is copied unscaled: xSrc 16
        // with width 8 copies columns 16 up to 24 to xDst up to xDst + 8.
        Rect imageRect = new Rect(xSrc, ySrc, xSrc + width, ySrc + height);
        Rect rectCanvas = new Rect(xDst, yDst, xDst + width, yDst + height);
        canvas.drawBitmap(androidImage.getBitmap(), imageRect, rectCanvas, null);
        return xDst + width;
    }

    @Override
    public void drawLayersManager(RLayersManager layersManager, int x, int y) {
        RAndroidLayersManager myLayersManager = (RAndroidLayersManager)layersManager;
        myLayersManager.paint(canvas, x, y);
    }

    public void setColor(RColor color) {
        // Packs the components into an opaque ARGB int, for example red 0x12, green 0x34, blue
        // 0x56 gives 0xFF123456; each component must be within 0 to 255 or it carries into the
        // next one.
        int androidColor = 0xFF000000 | color.blue + 0x100 * (color.green + 0x100 * color.red);
        getPaint().setColor(androidColor);
    }

    public void setGraphics(Canvas canvas) {
        this.canvas = canvas;
    }

    private Paint getPaint() {
        return application.paint;
    }
}
