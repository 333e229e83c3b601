/*
 * Maps a ScreenType code to a screen instance. ScreensHandler depends only on this interface, and
 * ScreensFactory implements it.
 */
package wte1.screen;

import regent3000.drawing.screens.RScreen;

public interface ScreenProvider {
    RScreen get(short screenType);
}
