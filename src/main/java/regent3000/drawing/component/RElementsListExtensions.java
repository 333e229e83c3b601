/*
 * Default helpers that turn strings, numbers, images, colours and paddings into drawable elements.
 * Each helper passes its elements to the single abstract add method, so an implementor only has to
 * store them in order.
 */
package regent3000.drawing.component;

import regent3000.core.RStrings;
import regent3000.drawing.RColor;
import regent3000.drawing.RImage;
import regent3000.drawing.element.RColorElement;
import regent3000.drawing.element.RCustomPaddingElement;
import regent3000.drawing.element.RDrawableElement;
import regent3000.drawing.element.RImageElement;
import regent3000.drawing.element.RNewLineElement;
import regent3000.drawing.element.RSmallPaddingElement;
import regent3000.drawing.element.RSpacePaddingElement;
import regent3000.drawing.element.RStringElement;

public interface RElementsListExtensions {
    void add(RDrawableElement element);

    /**
     * Each space-separated word becomes its own element, with a space padding between neighbours,
     * so "a b c" yields a, padding, b, padding, c. If the split returns no parts, nothing is
     * added.
     */
    default void addString(String str) {
        String[] strings = RStrings.split(str, " ");

        if (strings.length > 0) {
            add(new RStringElement(strings[0]));

            for (int i = 1; i < strings.length; i++) {
                addSpacePadding();
                add(new RStringElement(strings[i]));
            }
        }
    }

    default void addInt(int num) {
        add(new RStringElement("" + num));
    }

    default void addRowCenterImage(RImage image) {
        add(new RImageElement(image, true));
    }

    default void addImage(RImage image) {
        add(new RImageElement(image, false));
    }

    /**
     * When the image is hidden, the padding takes the image's width, so rows with and without the
     * image still line up.
     */
    default void addRowCenterImageOrPadding(RImage image, boolean addImage) {
        if (addImage) {
            add(new RImageElement(image, true));
        } else {
            add(new RCustomPaddingElement(image.getWidth()));
        }
    }

    default void addPadding(int width) {
        add(new RCustomPaddingElement(width));
    }

    default void addSpacePadding() {
        add(new RSpacePaddingElement());
    }

    default void addColor(RColor color) {
        add(new RColorElement(color));
    }

    default void addNewLine() {
        add(new RNewLineElement());
    }

    default void addSmallPadding() {
        add(new RSmallPaddingElement());
    }

    /**
     * Adds the label with a colon, a space padding and the value; for "Gold" and "12" this gives
     * "Gold:", padding, "12". Both parts are split into words as well.
     */
    default void addLabeledString(String label, String value) {
        addString(label + ":");
        addSpacePadding();
        addString(value);
    }

    default void addLabeledInt(String label, int value) {
        addLabeledString(label, "" + value);
    }
}
