/*
 * Convenience overloads that fill in state 0 and a null context before the full set call.
 */
package regent3000.drawing.screens;

public interface RScreenSwitcherExtensions {

    default void set(Class<? extends RScreen> screenType) {
        set(screenType, null);
    }

    default void set(Class<? extends RScreen> screenType, Object context) {
        set(screenType, 0, context);
    }

    void set(Class<? extends RScreen> screenType, int screenState, Object context);

}
