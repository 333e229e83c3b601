/*
 * Puts a selection marker in front of another component. When selected, the marker is a
 * row-centred image. When unselected, it is the unselected image or, if none was given, padding as
 * wide as the selected image, so the wrapped text stays aligned either way. Row height and name
 * come from the wrapped component, and toggleSelected flips the flag that the next build reads.
 */
package regent3000.drawing.component;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;

public class RSelectionComponent extends RDrawableComponent  {
    public boolean isSelected = false;
    private final RImage imageSelected;
    private final RImage imageNotSelected;
    public final RDrawableComponent baseComponent;

    public RSelectionComponent(RImage imageSelected, RImage imageNotSelected, RDrawableComponent baseComponent) {
        this.imageSelected = imageSelected;
        this.imageNotSelected = imageNotSelected;
        this.baseComponent = baseComponent;
    }

    /**
     * With no unselected image, unselected rows show padding the width of the selected image.
     */
    public RSelectionComponent(RImage image, RDrawableComponent baseComponent) {
        this(image, null, baseComponent);
    }

    @Override
    public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings settings) {
        if (isSelected) {
            elements.addRowCenterImage(imageSelected);
        } else {
            if (imageNotSelected != null) {
                elements.addRowCenterImage(imageNotSelected);
            } else {
                elements.addPadding(imageSelected.getWidth());
            }
        }
        // The space separates the marker from the wrapped component's first element in every
        // state.
        elements.addSpacePadding();
        baseComponent.addElements(elements, graphics, settings);
    }

    @Override
    public int getRowHeight(RGraphics graphics, RDrawingSettings settings) {
        return baseComponent.getRowHeight(graphics, settings);
    }

    @Override
    public String getName() {
        return baseComponent.getName();
    }

    public void toggleSelected() {
        isSelected = !isSelected;
    }
}
