/*
 * Keeps at most one current menu and routes drawing, keys, touches and bottom-button clicks to it;
 * isActive reports whether currentMenu is non-null. createMenu only builds a menu, setMenu makes
 * it current and close clears it. draw, handleKeyboardEvent and handleTouchEvent dereference
 * currentMenu, so call them only while isActive() is true.
 */
package wte.menus;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.menu.ROldMenuConfig;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.common.GameState;

public class MenuHandler {

  private ROldMenu currentMenu = null;
  private final GameState gs;
  private final RLayerFactory layerFactory;
  private final ROldMenuConfig menuConfig;

  public MenuHandler(GameState gs, ROldMenuConfig menuConfig, RLayerFactory layerFactory) {
    this.gs = gs;
    this.menuConfig = menuConfig;
    this.layerFactory = layerFactory;
  }

  public ROldMenu createMenu() {
    return new ROldMenu(menuConfig, layerFactory);
  }

  public ROldMenu createMenu(String... items) {
    ROldMenu menu = new ROldMenu(menuConfig, layerFactory);
    menu.setMenuList(items);
    return menu;
  }

  public void setMenu(ROldMenu menu) {
    this.currentMenu = menu;
  }

  public void close() {
    currentMenu = null;
  }

  public boolean isActive() {
    return currentMenu != null;
  }

  public ROldBottomButtonTexts getBottomButtonTexts() {
    ROldBottomButtonTexts texts = new ROldBottomButtonTexts();
    // Setting 2048 is the same flag that draw passes as canChooseItem, so the left label appears
    // only when choosing is allowed.
    if (gs.hasSetting(2048)) {
      texts.left = "Выбрать";
    }
    texts.right = "Закрыть";
    return texts;
  }

  public ROldMenu getCurrentMenu() {
    return currentMenu;
  }

  public void draw(RGraphics g, RDrawingSettings ds) {
    boolean hasMoreItems = gs.hasSetting(64);
    boolean canChooseItem = gs.hasSetting(2048);
    currentMenu.draw(g, ds, hasMoreItems, canChooseItem);
  }

  /**
   * Returns true only for FIRE; moving the pointer returns false, and any other key does nothing.
   */
  public boolean handleKeyboardEvent(RKeyboardEvent event) {
    // 2 moves the pointer up, 4 moves it down, 0 confirms the selection
    switch(event.key) {
      case RKey.UP: currentMenu.changePointer(-1);
        return false;
      case RKey.DOWN: currentMenu.changePointer(1);
        return false;
      case RKey.FIRE: return true;
    }
    return false;
  }

  public boolean handleTouchEvent(RTouchEvent event) {
    return currentMenu.handleTouchEvent(event);
  }

  public boolean handleClickedBottomButton(short numButton) {
    // Button 1 returns true; button 2 closes the menu and drops out of the switch to return false,
    // as does any other button.
    switch (numButton) {
      case 1: return true;
      case 2: {
        close();
      }
    }
    return false;
  }

}
