/*
 * Menu of label/value rows. Labels are drawn left-aligned at x 0, and each value sits centered in
 * a button rectangle in one column. The selected row uses the alternate rectangle. Column width
 * fits the widest value, but never less than minWidthText. Each draw records the button rectangles
 * that the base class's touchHandler hit-tests, and the two lists stay index-aligned because only
 * addElement appends.
 */
package regent3000.drawing.list_menu;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RMath;
import regent3000.drawing.RColor;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;

public class RButtonsListMenu extends RListMenuBase {
    /**
     * Parallel to values: the same index is one row.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    private final String minWidthText;
    private final double rowHeightCoef;
    private final RColor textColor;
    private final RDrawableRectangle elementDrawableRectangle;
    private final RDrawableRectangle selectedElementDrawableRectangle;

    public RButtonsListMenu(String minWidthText,
                            double rowHeightCoef,
                            RColor textColor,
                            RDrawableRectangle elementDrawableRectangle,
                            RDrawableRectangle selectedElementDrawableRectangle) {
        this.minWidthText = minWidthText;
        this.rowHeightCoef = rowHeightCoef;
        this.textColor = textColor;
        this.elementDrawableRectangle = elementDrawableRectangle;
        this.selectedElementDrawableRectangle = selectedElementDrawableRectangle;
    }

    public void addElement(String label, String value) {
        labels.add(label);
        values.add(value);
    }

    public String getCurrentLabel() {
        // Requires a pointer set first; with no pointer (-1) the list get throws.
        return labels.get(pointer);
    }

    public String getCurrentValue() {
        return values.get(pointer);
    }

    /**
     * Uses the first matching label when labels repeat; returns "" for an unknown label.
     */
    public String getValue(String label) {
        int labelIndex = labels.indexOf(label);
        if (labelIndex >= 0) {
            return values.get(labelIndex);
        } else {
            return "";
        }
    }

    public void setCurrentValue(String value) {
        values.set(pointer, value);
    }

    /**
     * An unknown label is ignored; with duplicate labels only the first row changes.
     */
    public void setValue(String label, String value) {
        int labelIndex = labels.indexOf(label);
        if (labelIndex >= 0) {
            values.set(labelIndex, value);
        }
    }

    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int offsetY) {
        int labelsMaxWidth = getLabelsMaxWidth(graphics);
        int valuesMaxWidth = getValuesMaxWidth(graphics);
        int rowHeight = getRowHeight(drawingSettings);
        int menuWidth = drawingSettings.width;

        // Both rectangles get the same size so highlighting a row never shifts the layout.
        elementDrawableRectangle.set(valuesMaxWidth + 2 * drawingSettings.spacePadding, drawingSettings.textHeight);
        selectedElementDrawableRectangle.set(valuesMaxWidth + 2 * drawingSettings.spacePadding, drawingSettings.textHeight);

        graphics.setColor(textColor);
        for (int i = 0; i < labels.size(); i++) {
            // Label y matches the value text's y in the same row: base offset plus inner offset
            // plus i row heights.
            graphics.drawString(labels.get(i), 0, offsetY + elementDrawableRectangle.getInnerOffsetY() + i * rowHeight);
        }
        // Center the value buttons unless that would overlap the labels
        int endPosX = labelsMaxWidth;
        // Example: menu 240, button 100 gives x 70; labels 60 wide keep 70; labels 90 wide use 90;
        // labels 160 wide exceed 240 together, so x becomes 140.
        int menuRectX = (menuWidth - elementDrawableRectangle.getWidth()) / 2;
        if (menuRectX >= endPosX) {
            endPosX = menuRectX;
        } else {
            if (labelsMaxWidth + elementDrawableRectangle.getWidth() > menuWidth) {
                endPosX = menuWidth - elementDrawableRectangle.getWidth();
            }
        }

        // Rebuilt each draw so touches match the latest layout.
        elementsRectangles = new RRectangle[values.size()];
        for (int i = 0; i < values.size(); i++) {
            RDrawableRectangle drawableRectangle = (i == pointer) ?
                selectedElementDrawableRectangle :
                elementDrawableRectangle;
            drawableRectangle.draw(graphics, endPosX, offsetY);
            elementsRectangles[i] = new RRectangle(
                endPosX,
                offsetY,
                drawableRectangle.getWidth(),
                drawableRectangle.getHeight()
            );
            String value = values.get(i);
            // Centered with the normal rectangle's width, which equals the selected one's.
            graphics.drawString(
                value,
                endPosX + (elementDrawableRectangle.getWidth() - graphics.getStringWidth(value)) / 2,
                offsetY + elementDrawableRectangle.getInnerOffsetY()
            );
            offsetY += rowHeight;
        }
    }

    @Override
    protected int getElementsCount() {
        return values.size();
    }

    @Override
    protected int getRowHeight(RDrawingSettings drawingSettings) {
        // The inner height is set here so the row height is valid even before draw runs. Example:
        // height 30 and coefficient 1.2 floor to 36.
        elementDrawableRectangle.setInnerHeight(drawingSettings.textHeight);
        return RMath.floor(elementDrawableRectangle.getHeight() * rowHeightCoef);
    }

    private int getValuesMaxWidth(RGraphics graphics) {
        // Starting from minWidthText keeps the value column from shrinking below that text's
        // width.
        int maxWidth = graphics.getStringWidth(minWidthText);
        // Loops on labels.size() over values, relying on equal list lengths.
        for (int i = 0; i < labels.size(); i++) {
            int width = graphics.getStringWidth(values.get(i));
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    private int getLabelsMaxWidth(RGraphics graphics) {
        int maxWidth = 0;
        for (int i = 0; i < labels.size(); i++) {
            int width = graphics.getStringWidth(labels.get(i));
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth;
    }
}
