/*
 * Drives RScreenSwitcher through a sequence of screen changes and checks where one step back in
 * history lands. The assertion relies on container.get returning the same instance the switcher
 * shows for that class. The three screen classes differ only in type, so the switcher tells them
 * apart by class.
 */
package regent3000.drawing.screens;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import regent3000.di.RContainer;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.logging.RFakeLogger;
import regent3000.view.RDragEvent;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

public class RScreenSwitcherTest {

    @Test
    public void goingToAScreenInTheHistoryKeepsItThereOnce() throws Exception {
        RContainer container = new RContainer();
        RScreenSwitcher switcher = new RScreenSwitcher(container, new RFakeLogger());
        // History after these three calls: Map, List, Info.
        switcher.set(MapScreen.class, 1, null);
        switcher.set(ListScreen.class, 1, null);
        switcher.set(InfoScreen.class, 1, null);

        // List is already in the history. The test expects one step back from it to reach Map, so
        // Info must not stay between them and List must not appear twice.
        switcher.set(ListScreen.class, 2, null);
        switcher.goBackInHistory();

        assertSame(container.get(MapScreen.class), switcher.getCurrent());
    }

    public static class MapScreen extends EmptyScreen {
    }

    public static class ListScreen extends EmptyScreen {
    }

    public static class InfoScreen extends EmptyScreen {
    }

    /**
     * Every RScreen method here does nothing or returns a neutral value (false, 0, null), so
     * switching between these screens has no effect of its own.
     */
    public abstract static class EmptyScreen implements RScreen {
        public void acceptForm(RTextForm form) {}
        public void set(short state, Object data) {}
        public boolean tryUpdate() { return false; }
        public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) { return 0; }
        public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings, RScreenDrawingSettings additionalDrawingSettings) {}
        public RBottomButtonsState getBottomButtonsState() { return null; }
        public void handleTouchEvent(RTouchEvent event) {}
        public void handleKeyboardEvent(RKeyboardEvent event) {}
        public void handleDragEvent(RDragEvent event) {}
    }
}
