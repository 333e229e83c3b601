/*
 * Draws an ability's icon followed by its description text. The text is wrapped in an
 * RTextComponent once, at construction.
 */
package wte1.units.components;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.text.RTextComponent;

public class UnitAbilityDescriptionComponent extends RDrawableComponent {
    private final RImage image;
    private final RTextComponent description;

    public UnitAbilityDescriptionComponent(RImage image, String description) {
        this.image = image;
        // Built once here, so each addElements call reuses the same text component instead of
        // creating a new one.
        this.description = new RTextComponent(description);
    }

    @Override
    public void addElements(RElementsList elements, RGraphics g, RDrawingSettings drawingSettings) {
        elements.addRowCenterImage(image);
        elements.addSmallPadding();

        // Delegates to the text component with the same list, graphics and settings, so the text's
        // elements follow the icon inside the same element list.
        description.addElements(elements, g, drawingSettings);
    }
}
