/*
 * Turns user percentage settings into a font scale and two pixel paddings, then snapshots them
 * with the canvas size as an RDrawingSettings. Call setFont before configure or getSettings, since
 * both use the font, and call configure before getSettings or both paddings stay zero.
 */
package wte1.drawing;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RFont;
import regent3000.view.RCanvas;

import wte.storage.ApplicationSettings;

public class DrawingSettingsProvider {

    private RFont font;
    private int smallPadding;
    private int spacePadding;

    private final RCanvas canvas;

    public DrawingSettingsProvider(RCanvas canvas) {
        this.canvas = canvas;
    }

    public void setFont(RFont font) {
        this.font = font;
    }

    public RFont getFont() {
        return font;
    }

    public void configure(ApplicationSettings settings) {
        font.setTextSizeCoef(settings.mainFontSizeCoef / 100.0);
        // A coefficient of 25 gives 1.25, so the row height factor is always the percentage added
        // on top of 1.
        font.setRowHeightCoef(settings.rowHeightPaddingCoef / 100.0 + 1);

        // Read after the text size coefficient is set, so the paddings scale with the adjusted
        // text. For example, smallPaddingCoef 50 and text height 20 give floor(10.0) = 10 pixels.
        int textHeight = font.getTextHeight();
        smallPadding = RMath.floor(settings.smallPaddingCoef * textHeight / 100.0);
        spacePadding = RMath.floor(textHeight * settings.spacePaddingCoef / 100.0);
    }

    public RDrawingSettings getSettings() {
        return new RDrawingSettings(
                canvas.getWidth(),
                canvas.getHeight(),
                font.getTextHeight(),
                font.getRowHeight(),
                smallPadding,
                spacePadding);
    }
}
