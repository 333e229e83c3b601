/*
 * Two abstract setters take component arrays. The default methods adapt a List, copied into a
 * sized array, or a plain string, wrapped as a single RTextComponent, and forward to those
 * setters, so implementers only write the array versions.
 */
package regent3000.drawing.lightbox;

import java.util.List;

import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.text.RTextComponent;

public interface RLightboxExtensions {
    void setInfo(RDrawableComponent[] components);

    void setConfirmation(RDrawableComponent[] components, Runnable confirmationAction);

    default void setInfo(List<RDrawableComponent> components) {
        // The array is pre-sized to the list, so toArray fills it in order.
        setInfo(components.toArray(new RDrawableComponent[components.size()]));
    }

    default void setConfirmation(List<RDrawableComponent> components, Runnable confirmationAction) {
        setConfirmation(components.toArray(new RDrawableComponent[components.size()]), confirmationAction);
    }

    default void setInfo(String text) {
        RDrawableComponent[] components = {new RTextComponent(text)};
        setInfo(components);
    }

    default void setConfirmation(String text, Runnable confirmationAction) {
        RDrawableComponent[] components = {new RTextComponent(text)};
        setConfirmation(components, confirmationAction);
    }
}
