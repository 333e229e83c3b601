/*
 * Collects menu items in insertion order for RMenu.show, which keeps the returned list itself.
 */
package regent3000.drawing.menu;

import java.util.ArrayList;
import java.util.List;

import regent3000.drawing.RImage;

public class RMenuItemsList {
    private final List<RMenuItem> items = new ArrayList<>();

    public void add(RMenuItem item) {
        items.add(item);
    }

    /**
     * The image is looked up when the item is added, so later registrations in the repository do
     * not change it.
     */
    public void add(String label, Runnable action) {
        RImage image = RMenuImagesRepository.getOrDefault(label);
        items.add(new RMenuItem(image, label, action));
    }

    public List<RMenuItem> get() {
        return items;
    }
}
