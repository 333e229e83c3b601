/*
 * Shows each distinct hint text through the lightbox only once. show returns true only on the
 * first call with a given text, and the set of seen texts grows for the object's lifetime.
 */
package regent3000.drawing;

import java.util.HashSet;

import regent3000.drawing.lightbox.RLightbox;

public class RHints {
    private final RLightbox lightbox;
    private final HashSet<String> shownTexts = new HashSet<>();

    public RHints(RLightbox lightbox) {
        this.lightbox = lightbox;
    }

    public boolean show(String text) {
        if (shownTexts.contains(text)) {
            return false;
        }
        shownTexts.add(text);
        lightbox.setInfo(text);
        return true;
    }
}
