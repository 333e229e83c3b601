/*
 * Second step of building an item filter: the user picks one body part, or several, for items. The
 * chosen places and the colour values passed in from the previous screen are then both written
 * into the shared ItemsFilter, and the given confirm screen config is opened. The constructor
 * builds two parallel arrays once from ItemPlaceHelper.getAll(). filterPlaces holds the plain
 * rows, and selectablePlaces wraps each of them in a checkbox at the same index. set must run
 * before any click, because it supplies the filter, the config and the colours.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RSelectionComponent;

import wte.images.Images;

import wte1.items.ItemPlaceHelper;
import wte1.items.ItemsFilter;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;

public class ItemsFilterPlacesScreen extends OldScrollableScreen {

    /**
     * Only these two set types are handled; set leaves all state unchanged for any other value.
     */
    public static final short MULTIPLE_SELECT_SCREEN_SET_TYPE = -1;
    public static final short SINGLE_SELECT_SCREEN_SET_TYPE = -2;

    private ConfirmScreenConfig confirmScreenConfig;
    private ItemsFilter filter;
    private ItemsFilterPlacesScreen.ItemsFilterPlace[] filterPlaces;
    private RSelectionComponent[] selectablePlaces;
    /**
     * Colour values chosen on the colour screen; setFilter passes them to filter.setColors
     * together with the places.
     */
    private int[] levelsValues;
    private boolean isMultiSelect;

    public ItemsFilterPlacesScreen(ScreenContext context) {
        super(context);
        initializePlaces();
    }

    @Override
    public void set(short screenSetType, Object data) {
        RList dataList = (RList) data;
        switch (screenSetType) {
            case MULTIPLE_SELECT_SCREEN_SET_TYPE:
            case SINGLE_SELECT_SCREEN_SET_TYPE:
                filter = (ItemsFilter) dataList.get(0);
                confirmScreenConfig = (ConfirmScreenConfig) dataList.get(1);
                // Index 2 holds an int[], matching the RList order built by
                // ItemsFilterScreen.goToPlacesSelect.
                levelsValues = (int[]) dataList.get(2);
                isMultiSelect = screenSetType == MULTIPLE_SELECT_SCREEN_SET_TYPE;
                // Only multi-select mode syncs the checkboxes with the places already in the
                // filter. Single-select never reads them.
                if (isMultiSelect)
                    setSelectablePlaces();
                setComponents();
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        String title = isMultiSelect ?
                "Выберите части тела для вещей" :
                "Выберите часть тела для вещи";
        return header.draw(graphics, drawingSettings, title, false);
    }

    @Override
    public void handleClickedBottomButton(short buttonType) {
        // Button 1 confirms: multi mode collects the checked places, and single mode hands off to
        // the base class's select().
        if (buttonType == 1) {
            if (isMultiSelect)
                confirmMultiSelect();
            else
                super.select();
        } else if (buttonType == 3) {
            // Button 3 clears every checkbox when all are checked, and checks all otherwise. For
            // example, 3 of 8 checked gives 3 != 8, so all 8 become checked, and a second press
            // clears them.
            boolean selectAll = getSelectedPlaces().length != selectablePlaces.length;
            for (RSelectionComponent selectablePlace : selectablePlaces)
                selectablePlace.isSelected = selectAll;
        } else super.handleClickedBottomButton(buttonType);
    }

    @Override
    public ROldBottomButtonTexts getBottomButtonTexts() {
        ROldBottomButtonTexts bottomButtonTexts = super.getBottomButtonTexts();
        bottomButtonTexts.left = "Подтвердить";
        if (isMultiSelect)
            bottomButtonTexts.central = "Выделить все";
        return bottomButtonTexts;
    }

    @Override
    protected void select(int elementIndex, String selectedText) {
        // In multi mode a row tap only toggles its checkbox; in single mode the tap commits that
        // one place at once.
        if (isMultiSelect) {
            RSelectionComponent selectablePlace = selectablePlaces[elementIndex];
            selectablePlace.toggleSelected();
        } else {
            int[] placeValues = new int[]{
                    filterPlaces[elementIndex].value
            };
            setFilter(placeValues);
        }
    }

    private void confirmMultiSelect() {
        ItemsFilterPlacesScreen.ItemsFilterPlace[] selectedPlaces = getSelectedPlaces();
        // An empty selection is refused with a message, so the filter is never given an empty list
        // of places.
        if (selectedPlaces.length == 0) {
            lightbox.setInfo("Не выбраны части тела для вещей");
            return;
        }

        int[] placeValues = new int[selectedPlaces.length];
        for (int i = 0; i < selectedPlaces.length; i++) {
            placeValues[i] = selectedPlaces[i].value;
        }
        setFilter(placeValues);
    }

    private void setFilter(int[] placeValues) {
        filter.setColors(levelsValues);
        filter.setPlaces(placeValues);
        screensHandler.set(confirmScreenConfig);
    }

    private ItemsFilterPlacesScreen.ItemsFilterPlace[] getSelectedPlaces() {
        RList selectedPlacesList = new RList();
        // Each wrapper's baseComponent is the ItemsFilterPlace set in initializePlaces, which
        // makes the cast below hold; the result keeps the getAll order.
        for (RSelectionComponent placesSelectionElement : selectablePlaces)
            if (placesSelectionElement.isSelected)
                selectedPlacesList.add(placesSelectionElement.baseComponent);

        int size = selectedPlacesList.size();
        ItemsFilterPlacesScreen.ItemsFilterPlace[] selectedPlaces = new ItemsFilterPlacesScreen.ItemsFilterPlace[size];
        for (int i = 0; i < size; i++)
            selectedPlaces[i] = (ItemsFilterPlacesScreen.ItemsFilterPlace) selectedPlacesList.get(i);

        return selectedPlaces;
    }

    private void setComponents() {
        // The cast gives both branches of the conditional a common array type for setComponents.
        setComponents(isMultiSelect ? (RDrawableComponent[]) selectablePlaces : filterPlaces);
    }

    private void setSelectablePlaces() {
        // Relies on selectablePlaces[i] wrapping filterPlaces[i], as set up in initializePlaces.
        for (int i = 0; i < selectablePlaces.length; i++) {
            int value = filterPlaces[i].value;
            selectablePlaces[i].isSelected = filter.hasPlace(value);
        }
    }

    private void initializePlaces() {
        int[] placeValues = ItemPlaceHelper.getAll();
        filterPlaces = new ItemsFilterPlacesScreen.ItemsFilterPlace[placeValues.length];
        selectablePlaces = new RSelectionComponent[placeValues.length];
        for (int i = 0; i < placeValues.length; i++) {
            filterPlaces[i] = new ItemsFilterPlacesScreen.ItemsFilterPlace(placeValues[i]);
            selectablePlaces[i] = new RSelectionComponent(Images.confirm, filterPlaces[i]);
        }
    }

    /**
     * A row draws the place's image centred, a small gap, and then its name, all looked up by
     * value.
     */
    private class ItemsFilterPlace extends RDrawableComponent {

        public final int value;

        public ItemsFilterPlace(int value) {
            this.value = value;
        }

        @Override
        public void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings drawingSettings) {
            elementsList.addRowCenterImage(ItemPlaceHelper.getImage(value));
            elementsList.addSmallPadding();
            elementsList.addString(ItemPlaceHelper.getName(value));
        }
    }
}
