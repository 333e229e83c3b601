/*
 * Contract each screen meets for the switcher and the drawing loop: taking a state with context
 * data, drawing header and body, reporting bottom button state, and reacting to touch, keyboard
 * and drag input.
 */
package regent3000.drawing.screens;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.view.RDragEvent;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

public interface RScreen {

    void acceptForm(RTextForm form);

    /**
     * RScreenSwitcher casts its int state to short when calling this.
     */
    void set(short state, Object data);

    boolean tryUpdate();


    int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings);

    void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings additionalDrawingSettings);


    RBottomButtonsState getBottomButtonsState();

    void handleTouchEvent(RTouchEvent event);

    void handleKeyboardEvent(RKeyboardEvent event);

    void handleDragEvent(RDragEvent event);

}
