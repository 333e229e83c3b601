/*
 * Ordered, growable list of drawable elements. Components fill it through the
 * RElementsListExtensions helpers, and it is then either exported as an array or drawn left to
 * right on one line.
 */
package regent3000.drawing.component;

import java.util.ArrayList;
import java.util.List;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.element.RDrawableElement;

public class RElementsList implements RElementsListExtensions {
    private final List<RDrawableElement> elements = new ArrayList<>();

    @Override
    public void add(RDrawableElement element) {
        elements.add(element);
    }

    /**
     * Appends the other list's element references rather than copies.
     */
    public void addAll(RElementsList elementsList) {
        elements.addAll(elementsList.elements);
    }

    public RDrawableElement[] get() {
        return elements.toArray(new RDrawableElement[elements.size()]);
    }

    /**
     * Draws each element at the running x and advances by that element's width, returning the x
     * just past the last element. With widths 10 and 20 starting from x 5, it returns 35.
     */
    public int drawInLine(RGraphics graphics, RDrawingSettings settings, int x, int y) {
        int newX = x;

        for (RDrawableElement element : elements) {
            element.draw(graphics, settings, newX, y);
            newX += element.getWidth(graphics, settings);
        }

        return newX;
    }

    public int getWidth(RGraphics graphics, RDrawingSettings settings) {
        int result = 0;
        for (RDrawableElement element : elements) {
            result += element.getWidth(graphics, settings);
        }
        return result;
    }
}
