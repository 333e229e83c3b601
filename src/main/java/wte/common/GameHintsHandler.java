package wte.common;

import regent3000.drawing.RHints;

/**
 * Shows game hints in the lightbox, each text at most once. While account setting bit 128
 * ("Подсказки") is set, hints are off and nothing is shown or remembered.
 */
public class GameHintsHandler {
	private static final int HINTS_OFF_SETTING = 128;

	private final GameState gameState;
	private final RHints hints;

	public GameHintsHandler(GameState gameState, RHints hints) {
		this.gameState = gameState;
		this.hints = hints;
	}

	public void show(String text) {
		// The setting is checked on every call because it can change at runtime. A hint skipped
		// while hints are off can still appear after they are switched back on.
		if (gameState.hasSetting(HINTS_OFF_SETTING)) {
			return;
		}
		hints.show(text);
	}

	/**
	 * Shows only the first text not shown yet, so each call brings up at most one new hint.
	 */
	public void show(String[] texts) {
		if (gameState.hasSetting(HINTS_OFF_SETTING)) {
			return;
		}
		for (String text : texts) {
			if (hints.show(text)) {
				return;
			}
		}
	}
}
