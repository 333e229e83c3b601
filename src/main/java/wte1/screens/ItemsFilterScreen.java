/*
 * First step of building an item filter: the user picks one item colour, or several. The filter,
 * the confirm screen config and the chosen colour values are then passed on to the places screen,
 * opened in the same single or multi mode. The constructor builds two parallel arrays once from
 * ItemColorHelper.getAll(). filterColors holds the plain rows, and selectableColors wraps each of
 * them in a checkbox at the same index. set must supply the config and the filter before any
 * click.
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

import wte1.items.ItemColorHelper;
import wte1.items.ItemsFilter;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ItemsFilterScreen extends OldScrollableScreen {

    /**
     * Only these two set types are handled; set ignores any other value and keeps the earlier
     * state.
     */
    public static final short MULTIPLE_SELECT_SCREEN_SET_TYPE = -1;
    public static final short SINGLE_SELECT_SCREEN_SET_TYPE = -2;

    private ConfirmScreenConfig confirmScreenConfig;
    private ItemsFilter filter;
    private ItemsFilterColor[] filterColors;
    private RSelectionComponent[] selectableColors;
    private boolean isMultiSelect;

    public ItemsFilterScreen(ScreenContext context) {
        super(context);
        initializeColors();
    }

    @Override
    public void set(short screenSetType, Object data) {
        RList dataList = (RList) data;
        switch (screenSetType) {
            case MULTIPLE_SELECT_SCREEN_SET_TYPE:
            case SINGLE_SELECT_SCREEN_SET_TYPE:
                // This screen expects the config at index 0 and the filter at index 1, the reverse
                // of the order it sends to the places screen.
                confirmScreenConfig = (ConfirmScreenConfig) dataList.get(0);
                filter = (ItemsFilter) dataList.get(1);
                isMultiSelect = screenSetType == MULTIPLE_SELECT_SCREEN_SET_TYPE;
                // Only multi-select mode marks the colours already held by the filter;
                // single-select shows the plain rows.
                if (isMultiSelect)
                    setSelectableColors();
                setElements();
        }
    }

    @Override
    public int drawHeader(RGraphics graphics, RDrawingSettings drawingSettings) {
        String title = isMultiSelect ?
                "Выберите цвета вещей" :
                "Выберите цвет вещи";
        return header.draw(graphics, drawingSettings, title, false);
    }

    @Override
    public void handleClickedBottomButton(short buttonType) {
        // Button 1 confirms: multi mode collects the checked colours, and single mode hands off to
        // the base class's select().
        if (buttonType == 1) {
            if (isMultiSelect)
                confirmMultiSelect();
            else
                super.select();
        } else if (buttonType == 3) {
            // Button 3 clears every checkbox when all are checked, and checks all otherwise. For
            // example, with 5 colours and 2 checked, 2 != 5, so all 5 become checked.
            boolean selectAll = getSelectedColors().length != selectableColors.length;
            for (RSelectionComponent selectableColor : selectableColors)
                selectableColor.isSelected = selectAll;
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
        // In multi mode a tap toggles one checkbox; in single mode it moves on at once with just
        // that colour.
        if (isMultiSelect) {
            RSelectionComponent selectableColor = selectableColors[elementIndex];
            selectableColor.toggleSelected();
        } else {
            int[] colorValues = new int[]{
                    filterColors[elementIndex].value
            };
            goToPlacesSelect(colorValues);
        }
    }

    private void confirmMultiSelect() {
        ItemsFilterColor[] selectedColors = getSelectedColors();
        // An empty selection is refused with a message and the places screen is not opened.
        if (selectedColors.length == 0) {
            lightbox.setInfo("Не выбраны цвета вещей");
            return;
        }

        int[] colorValues = new int[selectedColors.length];
        for (int i = 0; i < selectedColors.length; i++) {
            colorValues[i] = selectedColors[i].value;
        }
        goToPlacesSelect(colorValues);
    }

    private void goToPlacesSelect(int[] colorValues) {
        // The order filter, config, colours must match the indexes read by
        // ItemsFilterPlacesScreen.set.
        RList data = new RList(3);
        data.add(filter);
        data.add(confirmScreenConfig);
        data.add(colorValues);

        // The places screen gets the same mode, so a multi-colour choice leads to a multi-place
        // choice.
        int screenSetType = isMultiSelect ?
                ItemsFilterPlacesScreen.MULTIPLE_SELECT_SCREEN_SET_TYPE :
                ItemsFilterPlacesScreen.SINGLE_SELECT_SCREEN_SET_TYPE;
        // Nothing is written to the filter here; the places screen stores the colours together
        // with the places.
        screensHandler.set(ScreenType.ITEMS_FILTER_PLACES, (short) screenSetType, data, true);
    }

    private ItemsFilterColor[] getSelectedColors() {
        RList selectedColorsList = new RList();
        // Each wrapper's baseComponent is the ItemsFilterColor set in initializeColors, which
        // makes the cast below hold.
        for (RSelectionComponent colorsSelectionElement : selectableColors)
            if (colorsSelectionElement.isSelected)
                selectedColorsList.add(colorsSelectionElement.baseComponent);

        int size = selectedColorsList.size();
        ItemsFilterColor[] selectedColors = new ItemsFilterColor[size];
        for (int i = 0; i < size; i++)
            selectedColors[i] = (ItemsFilterColor) selectedColorsList.get(i);

        return selectedColors;
    }

    private void setElements() {
        // The cast gives both branches of the conditional a common array type for setComponents.
        setComponents(isMultiSelect ? (RDrawableComponent[]) selectableColors : filterColors);
    }

    private void setSelectableColors() {
        // Relies on selectableColors[i] wrapping filterColors[i], as set up in initializeColors.
        for (int i = 0; i < selectableColors.length; i++) {
            int value = filterColors[i].value;
            selectableColors[i].isSelected = filter.hasColor(value);
        }
    }

    private void initializeColors() {
        int[] colorValues = ItemColorHelper.getAll();
        filterColors = new ItemsFilterColor[colorValues.length];
        selectableColors = new RSelectionComponent[colorValues.length];
        for (int i = 0; i < colorValues.length; i++) {
            filterColors[i] = new ItemsFilterColor(colorValues[i]);
            selectableColors[i] = new RSelectionComponent(Images.confirm, filterColors[i]);
        }
    }

    /**
     * A row draws a colour swatch and the colour's name, both looked up by value through
     * ItemColorHelper.
     */
    private class ItemsFilterColor extends RDrawableComponent {

        public final int value;

        public ItemsFilterColor(int value) {
            this.value = value;
        }

        @Override
        public void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings drawingSettings) {
            elementsList.addColor(ItemColorHelper.getColor(value));
            elementsList.addString(ItemColorHelper.getColorName(value));
        }
    }
}
