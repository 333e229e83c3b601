/*
 * Turns the bit flags in gameState.notifications into a row of icons drawn left to right, and
 * turns a touch on one of them into a screen switch. Each draw rebuilds both the icon list and the
 * matching hit rectangles, so tryHandleTouchEvent tests against the layout from the most recent
 * draw. The order of checks in configureImages fixes the order of the icons on screen.
 */
package wte1.drawing;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.view.RTouchEvent;

import wte.common.GameState;
import wte.images.Images;

import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.screen.ScreensHandler;

public class HeaderNotifications {

    /**
     * Single-bit masks tested against gameState.notifications. Any combination can be set at once,
     * and each set bit adds one icon.
     */
    private static final int HAS_NEW_ATTACKS = 2;
    private static final int HAS_NEW_CHAT_MESSAGES = 16;
    private static final int HAS_NEW_CLAN_CHAT_MESSAGES = 32;
    private static final int HAS_NEW_MESSAGES = 1;
    private static final int HAS_NEW_NEWS = 4;
    private static final int HAS_NEW_NOTICES = 8;
    /**
     * Fraction of an icon's width used both as the gap after the icon and as extra width on each
     * side of its hit rectangle.
     */
    private static final double IMAGE_PADDING_COEF = 0.31;

    private final List<RImage> images = new ArrayList<>();
    /**
     * Index i here matches index i in images, and the array is replaced by each draw that has at
     * least one icon.
     */
    private RRectangle[] imageRectangles;

    private final GameState gameState;
    private final ScreensHandler screensHandler;

    public HeaderNotifications(GameState gameState, ScreensHandler screensHandler) {
        this.gameState = gameState;
        this.screensHandler = screensHandler;
    }

    public void draw(RGraphics graphics, RDrawingSettings drawingSettings, int x, int y) {
        configureImages();

        if (images.isEmpty()) {
            return;
        }

        // When the list is empty, draw returns before this line, so the rectangles from the
        // previous non-empty draw are left in place.
        imageRectangles = new RRectangle[images.size()];

        for (int i = 0; i < images.size(); i++) {
            RImage image = images.get(i);

            // A 32-pixel icon gives floor(32 * 0.31) = floor(9.92) = 9, so its hit rectangle is 32
            // + 18 = 50 wide.
            int padding = RMath.floor(image.getWidth() * IMAGE_PADDING_COEF);

            // The rectangle starts at the icon's own x and is one full row high, so its width
            // extends past the icon on the right.
            imageRectangles[i] = new RRectangle(
                    x,
                    y,
                    image.getWidth() + padding * 2,
                    drawingSettings.rowHeight
            );

            // x moves to the value returned by drawImageRowCenter plus the padding, and the next
            // icon and its rectangle start there.
            x = graphics.drawImageRowCenter(images.get(i), x, y) + padding;
        }
    }

    public boolean tryHandleTouchEvent(RTouchEvent touchEvent) {
        RImage foundImage = null;

        // Every rectangle is checked, so where rectangles overlap the later icon wins.
        for (int i = 0; i < images.size(); i++) {
            if (imageRectangles[i].contains(touchEvent)) {
                foundImage = images.get(i);
            }
        }

        if (foundImage != null) {
            handleImage(foundImage);
        }

        // True only when an icon was hit and its screen switch was requested.
        return foundImage != null;
    }

    private void configureImages() {
        int notifications = gameState.notifications;
        // Cleared first so that icons whose flags are now off disappear.
        images.clear();

        if (RMath.has(notifications, HAS_NEW_MESSAGES)) {
            images.add(Images.messagesNotification);
        }

        if (RMath.has(notifications, HAS_NEW_ATTACKS)) {
            images.add(Images.attacksNotification);
        }

        if (RMath.has(notifications, HAS_NEW_NEWS)) {
            images.add(Images.newsNotification);
        }

        if (RMath.has(notifications, HAS_NEW_NOTICES)) {
            images.add(Images.notice);
        }

        if (RMath.has(notifications, HAS_NEW_CHAT_MESSAGES)) {
            images.add(Images.chatNotification);
        }

        if (RMath.has(notifications, HAS_NEW_CLAN_CHAT_MESSAGES)) {
            images.add(Images.clanChatNotification);
        }
    }

    /**
     * Compares by identity against the shared Images fields that configureImages added. An image
     * that matches none of them does nothing.
     */
    private void handleImage(RImage image) {
        if (image == Images.messagesNotification) {
            // While game setting 1024 is present, the messages icon opens the dialogs screen
            // instead of chat tab 2.
            if (gameState.hasSetting(1024)) {
                screensHandler.set(ScreenType.DIALOGS);
            } else {
                setChatScreen((short) 2);
            }
        } else if (image == Images.attacksNotification) {
            screensHandler.set(ScreenType.ATTACK_HISTORY, ScreenSetType.SHOW_FOR_USER, null, true);
        } else if (image == Images.newsNotification) {
            screensHandler.set(ScreenType.NEWS);
        } else if (image == Images.notice) {
            setChatScreen((short) 6);
        } else if (image == Images.chatNotification) {
            setChatScreen((short) 1);
        } else if (image == Images.clanChatNotification) {
            setChatScreen((short) 4);
        }
    }

    /**
     * Passes the tab number as the only element of an RList, together with set type 1.
     */
    private void setChatScreen(short chatTab) {
        RList list = new RList(1);
        list.add(chatTab);

        screensHandler.set(ScreenType.CHAT, (short) 1, list, true);
    }
}
