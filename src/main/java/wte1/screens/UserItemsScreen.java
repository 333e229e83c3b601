/*
 * Shows the player's items one page at a time, as fetched from the server, and lets them equip an
 * item on a unit, put items up for auction, give them to a clan player, filter the list or start
 * creating an item of the East. Other screens and menus enter through set() with a set type. Every
 * request goes through sendListRequest, which adds the filter, the page position and the page
 * size. Each server reply comes back to handleServerResponse, and parseItems rebuilds the page
 * from it. In navigation mode a click opens a per-item menu, in selection mode it toggles a check
 * mark, and in equip mode it equips the clicked item on a unit given in advance.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RSelectionComponent;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;

import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.castle.CastleBuildingType;
import wte1.castle.CastleBuildingsHelper;
import wte1.items.Item;
import wte1.items.ItemParser;
import wte1.items.ItemType;
import wte1.items.ItemTypeHelper;
import wte1.items.ItemsFilter;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.units.Unit;
import wte1.units.UnitItemsHelper;
import wte1.units.UnitsHelper;

public class UserItemsScreen extends ScrollablePagesScreen {
    // private
    private final static short HANDLE_FILTER_SCREEN_SET_TYPE = -2;
    /**
     * The literal -3 passed to the unit picker in the "Надеть" branch has this same value, so it
     * reaches the set() case that stores the chosen unit and equips it.
     */
    private final static short SELECTED_UNIT_SCREEN_SET_TYPE = -3;
    private final static short SELECTED_CLAN_PLAYER_SCREEN_SET_TYPE = -4;
    // public
    public final static short EQUIP_ITEM_SCREEN_SET_TYPE = -1;

    /**
     * Per-item menu for navigation mode, opened by select() and filled in setMenu.
     */
    private final ROldMenu itemMenu;
    private final ItemsFilter filter;

    /**
     * Selection mode shows selectableItems with check marks instead of the plain items.
     */
    private boolean isMultipleSelect = false;
    /**
     * Set only when the screen is opened with EQUIP_ITEM_SCREEN_SET_TYPE. It hides the mode,
     * auction and transfer entries and makes a click equip the item on unit.
     */
    private boolean isEquipSelect = false;

    /**
     * Parallel arrays with matching indexes. Both are replaced as a pair by parseItems.
     */
    private Item[] items;
    private RSelectionComponent[] selectableItems;

    /**
     * Kept in step with the isSelected flags by select() and "Выделить все", and reset to 0 on
     * every parse, since the new components start unselected.
     */
    private int selectedItemsCount;
    private Unit unit;
    /**
     * The last item clicked outside selection mode. Its type is cached because equipItem compares
     * body places.
     */
    private Item selectedItem;
    private ItemType selectedItemType;

    public UserItemsScreen(ScreenContext context) {
        super(context);

        filter = ItemsFilter.createDefault();
        itemMenu = menuHandler.createMenu();
    }

    @Override
    public void set(short setType, Object data) {
        // The data is cast for every set type. Only the equip, unit and clan player cases read its
        // first element.
        RList dataList = (RList) data;

        switch (setType) {
            case 1:
            // Set type 1 is a plain opening. It clears equip mode but keeps the current
            // isMultipleSelect.
            case EQUIP_ITEM_SCREEN_SET_TYPE:
                isEquipSelect = (setType == EQUIP_ITEM_SCREEN_SET_TYPE);
                if (setType == EQUIP_ITEM_SCREEN_SET_TYPE) {
                    isMultipleSelect = false;
                    unit = (Unit) dataList.get(0);
                }

                super.loadFirstPage();
                break;
            case HANDLE_FILTER_SCREEN_SET_TYPE:
                super.loadFirstPage();
                break;
            // The return from the unit picker: the item chosen earlier is now equipped on the
            // returned unit.
            case SELECTED_UNIT_SCREEN_SET_TYPE:
                unit = (Unit) dataList.get(0);

                equipItem();
                break;
            case SELECTED_CLAN_PLAYER_SCREEN_SET_TYPE:
                String playerName = (String) dataList.get(0);

                // In selection mode this sends every checked item, otherwise only selectedItem.
                Item[] selectedItems = getSelectedItems();
                int[] selectedItemIds = new int[selectedItems.length];
                for (int i = 0; i < selectedItems.length; i++) {
                    selectedItemIds[i] = selectedItems[i].id;
                }

                RequestParams params = new RequestParams("ticp");
                params.encodeAndAdd("n", playerName);
                params.add("ids", selectedItemIds);

                // Sent at the current place so the reply reloads the same page without the
                // transferred items.
                sendListRequest(params, place);
                break;
        }
    }

    @Override
    public void handleServerResponse(ResponseData responseData, String requestType) {
        switch (requestType) {
            case "uit":
                // The unit on the map at unit.coor is updated locally before the refreshed list is
                // parsed from the same reply.
                UnitItemsHelper.equipItem(gameState.unitsOnMap.get(gameState.roomId, unit.coor), unit, selectedItem);

                parseItems(responseData);

                lightbox.setConfirmation("Перейти к юниту?", () -> {
                    RList dataList = new RList(1);
                    dataList.add(unit);

                    screensHandler.set(ScreenType.GLOBAL_MAP, ScreenSetType.SHOW_UNIT, dataList, false);
                });
                break;
            // The list and auction requests, and the transfer, all answer with a refreshed page.
            case "guil":
            case "pita":
            case "ticp":
                parseItems(responseData);
                break;
        }
    }

    @Override
    public int drawHeader(RGraphics g, RDrawingSettings ds) {
        String title = isEquipSelect ? "Выберите вещь" : "Ваши вещи";

        return header.draw(g, ds, title, !isEquipSelect);
    }

    @Override
    public void drawBody(RGraphics g, RDrawingSettings ds, RScreenDrawingSettings sds) {
        super.draw(g, ds, sds.bodyDrawingY, sds.bodyHeight);
    }

    @Override
    public void handleSelectInMenu(ROldMenu menu, String menuText) {
        if (menu == navigationMenu) {
            if (menuText.equals("Аукцион")) {
                screensHandler.set(ScreenType.AUCTION_LOTS);
            } else if (menuText.equals("Выставить на аукцион")) {
                if (selectedItemsCount > 0) {
                    String itemsCountStr = RStrings.getWithNumberCase(selectedItemsCount, "вещь", "вещи", "вещей");

                    lightbox.setConfirmation("Выставить на аукцион " + itemsCountStr + "?", this::putItemsToAuction);
                }
            } else if (menuText.equals("Передать игроку")) {
                selectClanPlayerForTransfer();
            } else if (menuText.equals("Фильтр")) {
                RList dataList = new RList(2);
                dataList.add(new ConfirmScreenConfig(ScreenType.USER_ITEMS, HANDLE_FILTER_SCREEN_SET_TYPE));
                dataList.add(filter);

                screensHandler.set(ScreenType.ITEMS_FILTER, (short) -1, dataList, true);
            } else if (menuText.equals("Выделить все")) {
                menuHandler.close();
                // This toggles everything. For example, with 3 of 5 checked all 5 become checked
                // and the count is 5, and with 5 of 5 checked all clear and the count is 0.
                boolean setSelected = (selectedItemsCount != items.length);

                for (RSelectionComponent selectableItem : selectableItems) {
                    selectableItem.isSelected = setSelected;
                }

                selectedItemsCount = (setSelected ? items.length : 0);
            } else if (menuText.equals("Режим перехода")) {
                menuHandler.close();

                isMultipleSelect = false;
                setComponents();
            } else if (menuText.equals("Режим выделения")) {
                menuHandler.close();

                isMultipleSelect = true;
                setComponents();
            } else if (menuText.equals("Создать вещь Востока")) {
                screensHandler.set(ScreenType.ITEM_OF_EAST_CREATION);
            } else {
                super.handleSelectInMenu(menu, menuText);
            }
        } else if (menu == itemMenu) {
            if (menuText.equals("Надеть")) {
                // The armory building level caps the item level. The same check is repeated in the
                // equip-mode confirmation in select().
                int maxAllowedItemLevel = CastleBuildingsHelper.getMaxAllowedItemLevel(gameState.buildings[CastleBuildingType.ARMORY]);
                if (selectedItem.level > maxAllowedItemLevel) {
                    lightbox.setInfo("Текущий уровень оружейной позволяет использовать вещи максимум "
                            + maxAllowedItemLevel
                            + " уровня");
                } else {
                    // A unit can only be equipped in the castle, so at least one unit must stand
                    // on the castle cell of the current room.
                    if (gameState.unitsOnMap.get(gameState.roomId, gameState.castleCoor).getCount() == 0) {
                        lightbox.setInfo("В замке нет юнитов");
                    } else {
                        RList screenParams = new RList(4);
                        screenParams.add(14);
                        screenParams.add(-3);
                        screenParams.add(null);
                        screenParams.add(gameState.castleCoor);

                        screensHandler.set(ScreenType.SELECT_UNITS, ScreenSetType.SHOW_UNITS_ON_CELL, screenParams, true);
                    }
                }
            } else if (menuText.equals("Передать игроку")) {
                selectClanPlayerForTransfer();
            } else if (menuText.equals("Выставить на аукцион")) {
                lightbox.setConfirmation("Выставить вещь на аукцион?", this::putItemsToAuction);
            }
        }
    }

    @Override
    protected void select(int selectedItemNumber, String menuText) {
        if (isMultipleSelect) {
            // The offset is taken before the toggle. Clicking an unchecked item adds 1 and then
            // checks it.
            int selectCountOffset = selectableItems[selectedItemNumber].isSelected ? -1 : 1;
            selectedItemsCount += selectCountOffset;
            selectableItems[selectedItemNumber].toggleSelected();
        } else {
            selectedItem = items[selectedItemNumber];
            selectedItemType = ItemTypeHelper.get(selectedItem.typeId);

            if (isEquipSelect) { // Opened to pick an item for the given unit
                String unitName = UnitsHelper.getName(unit);

                lightbox.setConfirmation("Надеть " + selectedItemType.name + " на " + unitName + '?', () -> {
                    // The level is read when the player confirms, not when the dialog opens.
                    int maxAllowedItemLevel = CastleBuildingsHelper.getMaxAllowedItemLevel(gameState.buildings[CastleBuildingType.ARMORY]);
                    if (selectedItem.level > maxAllowedItemLevel) {
                        lightbox.setInfo("Текущий уровень оружейной позволяет использовать вещи максимум "
                                + maxAllowedItemLevel
                                + " уровня");
                    } else {
                        equipItem();
                    }
                });
            } else {
                setMenu(itemMenu);
            }
        }
    }

    @Override
    protected void setMenu(ROldMenu menu) {
        // The texts added here must match the string comparisons in handleSelectInMenu exactly, or
        // a menu entry would do nothing.
        if (menu == navigationMenu) {
            RList textList = new RList();

            super.addNavigationToMenu(textList);
            textList.add("Фильтр");

            if (!isEquipSelect) {
                if (isMultipleSelect) {
                    textList.add("Режим перехода");
                    textList.add("Выделить все");

                    // Auction and transfer only appear once something is checked, so the actions
                    // never run on an empty selection in this mode.
                    if (selectedItemsCount > 0) {
                        textList.add("Выставить на аукцион");
                        textList.add("Передать игроку");
                    }
                } else {
                    textList.add("Аукцион");
                    textList.add("Режим выделения");
                }
            }

            if (gameState.particlesOfEast > 0) {
                textList.add("Создать вещь Востока");
            }

            navigationMenu.setMenuList(textList);
        } else if (menu == itemMenu) {
            RList textList = new RList();

            // Equipping is only offered while the map level shown is the player's current map
            // level.
            if (gameState.mapLevel == gameState.shownMapLevel) {
                textList.add("Надеть");
            }

            textList.add("Выставить на аукцион");
            textList.add("Передать игроку");

            itemMenu.setMenuList(textList);
        }

        menuHandler.setMenu(menu);
    }

    @Override
    protected void get(int newPlace, int pagesRequestType) {
        // The list request carries no arguments of its own. The filter, place and page size are
        // added by sendListRequest.
        RequestParams params = new RequestParams("guil");

        sendListRequest(params, newPlace);
    }

    private void parseItems(ResponseData responseData) {
        // The reads must follow the reply layout: a short total count, a byte page count, then
        // that many items.
        totalCount = responseData.getShort();

        int count = responseData.getByte();
        items = new Item[count];
        selectableItems = new RSelectionComponent[count];

        for (int i = 0; i < count; i++) {
            items[i] = ItemParser.parse(responseData);
            selectableItems[i] = new RSelectionComponent(Images.confirm, items[i]);
        }

        selectedItemsCount = 0;

        // The new page position takes effect only once the reply has arrived. A failed request
        // therefore leaves place unchanged.
        place = savedNewPlace;

        setComponents();
    }

    private void setComponents() {
        // The cast gives both arms of the conditional a common array type for the single
        // setComponents call.
        setComponents(isMultipleSelect ? (RDrawableComponent[]) selectableItems : items);
    }

    private Item[] getSelectedItems() {
        RList selectedItemsList = new RList();

        if (isMultipleSelect) {
            for (int i = 0; i < selectableItems.length; i++) {
                if (selectableItems[i].isSelected) {
                    selectedItemsList.add(items[i]);
                }
            }
        } else {
            selectedItemsList.add(selectedItem);
        }

        // The RList is copied into a typed array, because callers use the item fields directly.
        int selectedItemsCount = selectedItemsList.size();

        Item[] selectedItems = new Item[selectedItemsCount];

        for (int i = 0; i < selectedItemsCount; i++) {
            selectedItems[i] = (Item) selectedItemsList.get(i);
        }

        return selectedItems;
    }

    private void selectClanPlayerForTransfer() {
        RList screenParams = new RList(3);
        screenParams.add(new ConfirmScreenConfig(ScreenType.USER_ITEMS, SELECTED_CLAN_PLAYER_SCREEN_SET_TYPE));

        // The phrase is declined for the count: the number of checked items in selection mode,
        // otherwise 1 for the single item.
        String itemsCountStr = RStrings.getWithNumberCase(isMultipleSelect ? selectedItemsCount : 1, "вещь", "вещи", "вещей");

        screenParams.add("Передать " + itemsCountStr + " игроку");
        screenParams.add(false);

        screensHandler.set(ScreenType.CLAN_USERS, (short) 1, screenParams, true);
    }

    private void sendListRequest(RequestParams params, int newPlace) {
        // The requested position is stored so parseItems can commit it when the response arrives.
        savedNewPlace = newPlace;

        filter.pack(params);
        params.add("pl", newPlace);
        params.add("c", pagesScreenParams.pageElementsCount);

        serverConnection.sendRequest(params);
    }

    private void equipItem() {
        // The check refuses the item if the unit already wears any item whose type occupies the
        // same body place as the selected type.
        for (Item item : unit.items) {
            if (ItemTypeHelper.get(item.typeId).place == selectedItemType.place) {
                lightbox.setInfo("У юнита уже есть вещь на этой части тела");
                return;
            }
        }

        RequestParams params = new RequestParams("uit");
        params.add("un", unit.id);
        params.add("it", selectedItem.id);

        // The equip request also refreshes the current page, and its reply is handled by the "uit"
        // case.
        sendListRequest(params, place);
    }

    private void putItemsToAuction() {
        // Ids are collected from getSelectedItems, so the same method serves both the multi-item
        // menu entry and the single-item menu entry.
        RList selectedItemIdsList = new RList();

        Item[] selectedItems = getSelectedItems();

        for (Item selectedItem : selectedItems) {
            selectedItemIdsList.add(selectedItem.id);
        }

        RequestParams params = new RequestParams("pita");
        params.add("ids", selectedItemIdsList);

        sendListRequest(params, place);
    }
}
