/*
 * Draws text centered in an RDrawableRectangle sized to fit it. Every draw or size query first
 * sets the rectangle's inner width to the text width in the current font. The inner height is
 * rowHeight times heightCoef, passed through RMath.floor. Null or empty text draws nothing and
 * reports zero size. Because set skips unchanged sizes, repeated queries rebuild nothing.
 */
package regent3000.drawing;

import regent3000.core.RMath;
import regent3000.core.RStrings;

public class RTextRectangle {
    private final RDrawableRectangle drawableRectangle;
    private final RColor textColor;
    private final double heightCoef;

    private String text = "";

    public RTextRectangle(RDrawableRectangle drawableRectangle, RColor textColor, double heightCoef) {
        this.drawableRectangle = drawableRectangle;
        this.textColor = textColor;
        this.heightCoef = heightCoef;
    }

    public RTextRectangle(RDrawableRectangle drawableRectangle, RColor textColor) {
        this(drawableRectangle, textColor, 1);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
        if (RStrings.isNullOrEmpty(text)) {
            return;
        }

        setRectangleSize(graphics, drawingSettings);

        drawableRectangle.draw(graphics, x, y);

        // Example: a 116-wide rectangle with 100-wide text starts the text at x + 8; the vertical
        // centering uses textHeight, not the row height.
        int stringX = x + (drawableRectangle.getWidth() - graphics.getStringWidth(text)) / 2;
        int stringY = y + (drawableRectangle.getHeight() - drawingSettings.textHeight) / 2;
        graphics.setColor(textColor);
        graphics.drawString(text, stringX, stringY);
    }

    public int getWidth(RGraphics graphics, RDrawingSettings drawingSettings) {
        if (RStrings.isNullOrEmpty(text)) {
            return 0;
        }

        setRectangleSize(graphics, drawingSettings);
        return drawableRectangle.getWidth();
    }

    public int getHeight(RGraphics graphics, RDrawingSettings drawingSettings) {
        if (RStrings.isNullOrEmpty(text)) {
            return 0;
        }

        setRectangleSize(graphics, drawingSettings);
        return drawableRectangle.getHeight();
    }

    private void setRectangleSize(RGraphics graphics, RDrawingSettings drawingSettings) {
        // With the default coefficient of 1 this is rowHeight; 0.5 with rowHeight 20 gives 10.
        int innerHeight = RMath.floor(drawingSettings.rowHeight * heightCoef);
        drawableRectangle.set(graphics.getStringWidth(text), innerHeight);
    }
}
