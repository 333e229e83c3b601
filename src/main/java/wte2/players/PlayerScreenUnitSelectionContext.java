/*
 * Groups what a unit selection needs: the screen class it belongs to, and the set-type codes to
 * use when the selection is confirmed or cancelled.
 */
package wte2.players;

import regent3000.drawing.screens.RScreen;

public class PlayerScreenUnitSelectionContext {

    public final Class<? extends RScreen> screenClass;
    /**
     * The constructor sets each field once, and all fields are final.
     */
    public final short confirmationScreenSetType;
    public final short cancellationScreenSetType;

    public PlayerScreenUnitSelectionContext(
        final Class<? extends RScreen> screenClass,
        final short confirmationScreenSetType,
        final short cancellationScreenSetType
    ) {
        this.screenClass = screenClass;
        this.confirmationScreenSetType = confirmationScreenSetType;
        this.cancellationScreenSetType = cancellationScreenSetType;
    }
}
