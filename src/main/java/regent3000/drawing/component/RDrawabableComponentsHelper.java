/*
 * Copies an RList into a component array by index, casting each entry, so a non-component entry
 * fails with ClassCastException.
 */
package regent3000.drawing.component;

import regent3000.core.RList;

public class RDrawabableComponentsHelper {
    public static RDrawableComponent[] toArray(RList list) {
        int length = list.size();
        RDrawableComponent[] result = new RDrawableComponent[length];
        for (int index = 0; index < length; index++) {
            result[index] = (RDrawableComponent) list.get(index);
        }
        return result;
    }
}
