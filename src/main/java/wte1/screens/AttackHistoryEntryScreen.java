/*
 * Shows one attack-history entry at a time from an array handed in through set, with a 1-based
 * counter, left and right arrows, the date and the two sides of the attack. LEFT and RIGHT keys,
 * or touches in the outer quarters of the screen, step through the array via changeShownEntry,
 * which clamps the index to the array's ends. FIRE, bottom button 1 or a touch in the middle opens
 * a one-item menu, whose choice sends the shown entry's destination coordinate to the global map
 * screen. set must run before the first draw, because drawBody indexes entries directly.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.common.Colors;

import wte1.attack_history.AttackHistoryEntry;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.screen.Wte1Screen;

public class AttackHistoryEntryScreen extends Wte1Screen {
    private AttackHistoryEntry[] entries;
    /**
     * Index of the shown entry; changeShownEntry keeps it within the array once stepping starts.
     */
    private int entriesPointer;
    private String headerText;

    /**
     * Both touch boundaries are written by drawBody, so touches are split by the layout of the
     * last draw.
     */
    private int nextEntryMinX;
    private int previousEntryMaxX;
    private final ROldMenu entryMenu = menuHandler.createMenu(new String[]{
        "Показать на карте"
    });

    public AttackHistoryEntryScreen(ScreenContext context) {
        super(context);
    }

    /**
     * @param type
     * 1 - показать запись истории
     */
    public void set(short type, Object value) {
        // The cast runs before the type check, so every call must pass an RList.
        RList list = (RList) value;
        if (type == 1) {
            // Layout: index 0 is the entry array, 1 the start index and 2 the header text,
            // matching what AttackHistoryScreen.select builds; the index is not clamped here.
            entries = (AttackHistoryEntry[]) list.get(0);
            entriesPointer = list.getInt(1);
            headerText = (String) list.get(2);
        }
    }

    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        return header.draw(graphics, drawingSettings, headerText, false);
    }

    public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings,
    RScreenDrawingSettings screenDrawingSettings) {
        int y = screenDrawingSettings.bodyDrawingY;
        int fullWidth = drawingSettings.width;
        int bodyHeight = screenDrawingSettings.bodyHeight;

        graphics.setColor(Colors.POINTER);
        // An arrow is drawn only when there is an entry on that side, centred vertically in the
        // body: bodyHeight 100 and textHeight 20 put it at y + 40.
        if (entriesPointer > 0) {
            graphics.drawString("<", drawingSettings.smallPadding, y + (bodyHeight - drawingSettings.textHeight) / 2);
        }
        if (entriesPointer < entries.length - 1) {
            graphics.drawString(">", fullWidth - drawingSettings.smallPadding - graphics.getStringWidth(">"), y + (bodyHeight - drawingSettings.textHeight) / 2);
        }
        // Width 240 gives previousEntryMaxX 60 and nextEntryMinX 180, so x < 60 steps back, x >
        // 180 steps forward and anything between opens the menu.
        previousEntryMaxX = fullWidth / 4;
        nextEntryMinX = fullWidth * 3 / 4;

        graphics.setColor(Colors.TEXT);
        // Java evaluates left to right, so entriesPointer + 1 is added as numbers first: pointer 0
        // of 5 entries shows "1/5", not "01/5".
        graphics.drawStringXCenter(entriesPointer + 1 + "/" + entries.length, fullWidth, y);
        y += drawingSettings.rowHeight;

        AttackHistoryEntry entry = entries[entriesPointer];

        graphics.drawStringXCenter(entry.dateStr, fullWidth, y);
        y += drawingSettings.rowHeight;

        int middleX = fullWidth / 2;
        // Each side gets half the width minus the padding and arrow width; the source starts after
        // the "<" column and the target starts at the middle.
        int maxTextWidth = middleX - drawingSettings.smallPadding - graphics.getStringWidth("<");
        int textStartX = drawingSettings.smallPadding + graphics.getStringWidth("<");
        entry.from.draw(graphics, drawingSettings, textStartX, y, maxTextWidth);
        entry.to.draw(graphics, drawingSettings, middleX, y, maxTextWidth);
    }

    /**
     * Only FIRE, RIGHT and LEFT are handled; other keys are ignored.
     */
    public void handleKeyboardEvent(RKeyboardEvent event) {
        switch (event.key) {
            case RKey.FIRE:
                select();
                break;
            case RKey.RIGHT:
                changeShownEntry(1);
                break;
            case RKey.LEFT:
                changeShownEntry(-1);
        }
    }

    /**
     * Button 1 opens the entry menu and button 2 returns to the previous screen; other numbers do
     * nothing.
     */
    public void handleClickedBottomButton(short buttonNumber) {
        if (buttonNumber == 1) {
            select();
        } else if (buttonNumber == 2) {
            screensHandler.goBack();
        }
    }

    public void handleTouchEvent(RTouchEvent event) {
        if (event.x < previousEntryMaxX) {
            changeShownEntry(-1);
        } else if (event.x > nextEntryMinX) {
            changeShownEntry(1);
        } else {
            select();
        }
    }

    public void handleSelectInMenu(ROldMenu menu, String selectedMenuItem) {
        if (menu == entryMenu) {
            // This literal must stay identical to the item text given to createMenu above.
            if (selectedMenuItem.equals("Показать на карте")) {
                RList list = new RList(1);
                // The coordinate of the "to" side, the attacked target, is the one sent to the
                // map.
                list.add(entries[entriesPointer].to.coor);
                screensHandler.set(ScreenType.GLOBAL_MAP, ScreenSetType.SHOW_COOR, list, false);
            }
        }
    }

    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
        texts.left = "Меню";
        texts.right = "Назад";
        return texts;
    }

    public RBottomButtonsState getBottomButtonsState() {
        return null;
    }

    //------------------------------------------------
//- Вспомогательные методы ------------------------
//------------------------------------------------

    private void select() {
        menuHandler.setMenu(entryMenu);
    }

    /**
     * Out-of-range results are pulled back to the nearest end: pointer 0 with pos -1 becomes -1
     * and then 0, so stepping past either end leaves the shown entry unchanged.
     */
    private void changeShownEntry(int pos) {
        entriesPointer += pos;
        if (entriesPointer < 0) {
            entriesPointer = 0;
        } else if (entriesPointer >= entries.length) {
            entriesPointer = entries.length - 1;
        }
    }
}
