/*
 * Lays out one smile for drawing: its image is added as a centered row image, then each of its
 * words follows, with a space padding before every word, in the order they appear in smile.words.
 */
package wte.smiles;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.text.RSmile;

public class SmileComponent extends RDrawableComponent {
    private final RSmile smile;

    public SmileComponent(final RSmile smile) {
        this.smile = smile;
    }

    @Override
    public void addElements(final RElementsList list, final RGraphics graphics, final RDrawingSettings drawingSettings) {
        list.addRowCenterImage(smile.image);

        for (int i = 0; i < smile.words.length; ++i) {
            list.addSpacePadding();
            list.addString(smile.words[i]);
        }
    }
}
