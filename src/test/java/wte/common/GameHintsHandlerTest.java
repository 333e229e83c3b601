/*
 * Exercises GameHintsHandler with a real GameState and an RHints whose lightbox records each text
 * it is asked to show instead of drawing it. The shared shownTexts list is the only output
 * checked. JUnit 4 builds a new test instance per test method, so each test starts with an empty
 * list and fresh state.
 */
package wte.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import regent3000.drawing.RHints;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.lightbox.RLightboxConfig;

public class GameHintsHandlerTest {
    private final List<String> shownTexts = new ArrayList<>();
    private final GameState gameState = new GameState();
    private final GameHintsHandler handler = new GameHintsHandler(gameState, new RHints(new RecordingLightbox()));

    @Test
    public void showsEachHintOnceAndOneNewHintPerArrayCall() {
        String[] hints = {"first", "second", "third"};

        // A hint that was already shown is not shown again when passed on its own.
        handler.show("first");
        handler.show("first");
        // Each array call shows only the first hint not shown yet. "first" is skipped, so this
        // call shows "second" and the next call shows "third".
        handler.show(hints);
        handler.show(hints);

        assertEquals(Arrays.asList("first", "second", "third"), shownTexts);
    }

    @Test
    public void showsNothingWhileSetting128IsSet() {
        // 128 | 64 is 192. Bit 64 stays set in both phases, so bit 128 is the only difference
        // between them.
        gameState.userSettings = 128 | 64;
        handler.show("hint");
        handler.show(new String[]{"hint"});
        assertEquals(0, shownTexts.size());

        // A hint held back while hints were off appears once they are switched on again.
        gameState.userSettings = 64;
        handler.show("hint");
        assertEquals(Arrays.asList("hint"), shownTexts);
    }

    private class RecordingLightbox extends RLightbox {
        RecordingLightbox() {
            // The config values only have to satisfy the constructor. This test reads nothing back
            // except the setInfo calls.
            super(new RLightboxConfig(new RRectangleImages(IMAGE, IMAGE, IMAGE, IMAGE), IMAGE, "", "", "", 0.8), null);
        }

        @Override
        public void setInfo(RDrawableComponent[] components) {
            // Expects the first component to be an RTextComponent holding the hint text; any other
            // type fails with a ClassCastException.
            shownTexts.add(((RTextComponent) components[0]).getText());
        }
    }

    /**
     * A 1x1 image that reports it exists. It fills all four rectangle parts and the other image
     * slot of the config.
     */
    private static final RImage IMAGE = new RImage() {
        @Override
        public boolean exists() {
            return true;
        }

        @Override
        public int getWidth() {
            return 1;
        }

        @Override
        public int getHeight() {
            return 1;
        }
    };
}
