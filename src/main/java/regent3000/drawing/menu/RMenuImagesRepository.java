/*
 * Holds a shared map from menu labels to images, with a fallback image for labels not in the map.
 */
package regent3000.drawing.menu;

import java.util.HashMap;
import java.util.Map;

import regent3000.drawing.RImage;

public class RMenuImagesRepository {
    private static RImage defaultImage;
    private static final Map<String, RImage> labelToImage = new HashMap<>();

    public static void setDefault(RImage image) {
        defaultImage = image;
    }

    /**
     * Adding a label again replaces its image.
     */
    public static void add(RImage image, String[] labels) {
        for (var label : labels) {
            labelToImage.put(label, image);
        }
    }

    public static RImage getOrDefault(String label) {
        // Labels never added get the default image, which is null until setDefault is called.
        return labelToImage.getOrDefault(label, defaultImage);
    }
}
