/*
 * Holds one image together with the words that map to it; RSmilesHandler creates one for each add
 * call.
 */
package regent3000.drawing.component.text;

import regent3000.drawing.RImage;

public class RSmile {
    public final RImage image;
    public final String[] words;
    public RSmile(RImage image, String[] words) {
        this.image = image;
        this.words = words;
    }
}
