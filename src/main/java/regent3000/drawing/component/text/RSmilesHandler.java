/*
 * Keeps a global static registry of smiles. Each add records the image in an ordered list for
 * getAll and in a word-to-image map for get, which RTextComponent uses to swap matching words for
 * images.
 */
package regent3000.drawing.component.text;

import java.util.HashMap;

import regent3000.core.RList;
import regent3000.drawing.RImage;

public class RSmilesHandler {
    private static final HashMap<String, RImage> textToImage = new HashMap<>();
    private static final RList smilesList = new RList();

    public static void add(RImage image, String[] words) {
        smilesList.add(new RSmile(image, words));
        for (String word : words) {
            // A word that is already registered is remapped to the newer image, while the older
            // RSmile stays in the list.
            textToImage.put(word, image);
        }
    }

    /**
     * Returns null for unknown words; keys match exactly, and RTextComponent looks them up in
     * lower case.
     */
    public static RImage get(String key) {
        return textToImage.containsKey(key) ? textToImage.get(key) : null;
    }

    public static RSmile[] getAll() {
        RSmile[] contents = new RSmile[smilesList.size()];
        for (int i = 0; i < smilesList.size(); i++) {
            contents[i] = (RSmile) smilesList.get(i);
        }
        return contents;
    }
}
