/*
 * Lets the player create an item of a chosen type and level by spending particles of the East. On
 * the first set it requests the available types with giet, then shows the balance, type, level,
 * computed stats and cost. Selecting the type row opens a list screen, which sends the choice back
 * through set with type -1. Selecting the level row opens a numeric form. The left button checks
 * the balance, asks for confirmation and sends cioe with the type id and level. On the reply the
 * cost is subtracted from the local balance. Stats and cost are always recomputed from the current
 * type and level.
 */
package wte1.items.of_east;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.RBottomButtonsState;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RCustomComponent;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RLabeledIntComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.items.ItemType;
import wte1.items.ItemTypeHelper;
import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;
import wte1.screens.OldScrollableScreen;

public class ItemOfEastCreationScreen extends OldScrollableScreen
{
    private static final String ITEM_LEVEL_STR = "Уровень вещи";
    private static final String ITEM_TYPE_STR = "Тип вещи";
    /**
     * The list screen is given this set type so its choice comes back here. It must differ from 1,
     * the normal open type.
     */
    private static final short SELECTED_ITEM_TYPE_SCREEN_SET_TYPE = -1;

    private final RTextForm levelForm;

    /**
     * Starts at 1 and is kept between visits. acceptForm only accepts values above 0.
     */
    private int itemLevel = 1;
    /**
     * Stays null until the giet response arrives, and that response also makes the first type
     * current.
     */
    private ItemOfEastType[] itemOfEastTypes = null;
    private ItemOfEastType currentItemOfEastType;

    public ItemOfEastCreationScreen(ScreenContext context, RTextFormFactory formFactory)
    {
        super(context);
        levelForm = formFactory.create(3, "Уровень");
    }

    @Override public void set(short type, Object param)
    {
        // The cast is done for every set type, but the list is only read in the -1 branch.
        RList list = (RList) param;
        if (type == 1)
        {
            // Keeps the scroll position. The types are requested once and reused on later visits.
            scrollableScreenParams.resetPointer = false;
            if (itemOfEastTypes == null)
                serverConnection.sendRequest("giet");
            else
                setComponents();
        }
        else if (type == SELECTED_ITEM_TYPE_SCREEN_SET_TYPE)
        {
            // The list screen returns the chosen string component first. The matching type is then
            // found again by its displayed name.
            RStringComponent component = (RStringComponent) list.get(0);
            currentItemOfEastType = getItemOfEastType(component.getName());
            setComponents();
        }
    }

    @Override public int drawHeader(RGraphics g, RDrawingSettings settings)
    {
        return header.draw(g, settings, "Создание вещи Востока", false);
    }

    @Override public void handleServerResponse(ResponseData data, String requestType)
    {
        if (requestType.equals("giet"))
        {
            // The count is one unsigned byte, so there are at most 255 types. Each type is parsed
            // in turn from the same response.
            itemOfEastTypes = new ItemOfEastType[data.getUnsignedByte()];
            for (int i = 0; i < itemOfEastTypes.length; i ++)
                itemOfEastTypes[i] = ItemOfEastTypeParser.parse(data);
            currentItemOfEastType = itemOfEastTypes[0];
            setComponents();
        }
        else if (requestType.equals("cioe"))
        {
            // The local balance is reduced by the cost for the current type and level, and the
            // rows are rebuilt to show the new balance.
            gameState.particlesOfEast -= getItemCost();
            setComponents();
            lightbox.setInfo("Успешно сделано");
        }
    }

    @Override public void handleClickedBottomButton(short buttonId)
    {
        if (buttonId == 1)
        {
            int cost = getItemCost();
            // The balance is checked before the confirmation is shown. The request carries only
            // the type id and the level.
            if (gameState.particlesOfEast >= cost)
            {
                ItemType itemType = ItemTypeHelper.get(currentItemOfEastType.itemTypeId);
                String costStr = RStrings.getWithNumberCase(cost, "частицу Востока",
                        "частицы Востока", "частиц Востока");
                lightbox.setConfirmation("Создать \"" + itemType.name + "\" за " + costStr + "?", () ->
                {
                    // The lambda reads the type and level at the moment of confirming, not when
                    // the dialog was opened.
                    RequestParams params = new RequestParams("cioe");
                    params.add("itid", currentItemOfEastType.itemTypeId);
                    params.add("l", itemLevel);
                    serverConnection.sendRequest(params);
                });
            }
            else
                lightbox.setInfo("Недостаточно частиц Востока");
        }
        else
            super.handleClickedBottomButton(buttonId);
    }

    @Override public RBottomButtonsState getBottomButtonsState()
    {
        return null;
    }

    @Override public void acceptForm(RTextForm form)
    {
        if (form == levelForm)
        {
            // A value that is not positive is rejected with a message, and the previous level is
            // kept.
            int level = levelForm.getFieldInt(0);
            if (level > 0)
            {
                itemLevel = level;
                setComponents();
            }
            else
                lightbox.setInfo("Уровень должен быть больше 0");
        }
    }

    @Override public ROldBottomButtonTexts getBottomButtonTexts()
    {
        ROldBottomButtonTexts buttonTexts = super.getBottomButtonTexts();
        // The create label is shown only after the types have loaded.
        if (itemOfEastTypes != null)
            buttonTexts.left = "Создать";
        return buttonTexts;
    }

    @Override protected void select(int pos, String compCaption)
    {
        if (compCaption.equals(ITEM_TYPE_STR))
        {
            // The list gets four entries in this order: the choice components, the return config
            // that points back here with type -1, a title, and an empty string.
            RList list = new RList(4);

            int n = itemOfEastTypes.length;
            RDrawableComponent[] components = new RDrawableComponent[n];
            for (int i = 0; i < n; i ++)
            {
                ItemType itemType = ItemTypeHelper.get(itemOfEastTypes[i].itemTypeId);
                components[i] = new RStringComponent(itemType.name);
            }
            list.add(components);
            list.add(new ConfirmScreenConfig(ScreenType.ITEM_OF_EAST_CREATION, SELECTED_ITEM_TYPE_SCREEN_SET_TYPE));
            list.add("Выберите тип вещи");
            list.add("");

            screensHandler.set(ScreenType.SELECT_FROM_LIST, (short) 1, list, true);
        }
        else if (compCaption.equals(ITEM_LEVEL_STR))
        {
            levelForm.setFieldValue(0, itemLevel);
            formsHandler.setForm(levelForm);
        }
    }

    /**
     * Rebuilds every row from the current state. It needs currentItemOfEastType to be set.
     */
    private void setComponents()
    {
        RList list = new RList();
        list.add(new RLabeledIntComponent("Частицы Востока", gameState.particlesOfEast));

        ItemType itemType = ItemTypeHelper.get(currentItemOfEastType.itemTypeId);
        list.add(new RLabeledStringComponent(ITEM_TYPE_STR, itemType.name));

        list.add(new RLabeledIntComponent(ITEM_LEVEL_STR, itemLevel));

        // One custom row holds the three stat values under a single label, each value followed by
        // its icon.
        RElementsList statsImagesEl = new RElementsList();
        statsImagesEl.addLabeledInt("Статы", getItemAttack());
        statsImagesEl.addRowCenterImage(Images.attack); statsImagesEl.addSpacePadding();
        statsImagesEl.addInt(getItemDefense()); statsImagesEl.addRowCenterImage(Images.defense); statsImagesEl.addSpacePadding();
        statsImagesEl.addInt(getItemHp()); statsImagesEl.addRowCenterImage(Images.hp);
        list.add(new RCustomComponent("", statsImagesEl));

        list.add(new RLabeledIntComponent("Стоимость", getItemCost()));

        setComponents(list);
    }

    private ItemOfEastType getItemOfEastType(String itemTypeName)
    {
        // Searches linearly by displayed name and returns null when no type matches. Names must be
        // unique for the intended type to be found.
        for (ItemOfEastType iet : itemOfEastTypes)
        {
            ItemType itemType = ItemTypeHelper.get(iet.itemTypeId);
            if (itemType.name.equals(itemTypeName))
                return iet;
        }
        return null;
    }

    private int getItemCost()
    {
        // Attack and defense weigh four times as much as hp. For example, base attack 5, defense 2
        // and hp 10 at level 1 give 12, 5 and 25, so the cost is 12*4 + 5*4 + 25 = 93.
        return getItemAttack() * 4 + getItemDefense() * 4 + getItemHp();
    }

    private int getItemAttack()
    {
        return getItemStatWithLevel(currentItemOfEastType.attack);
    }

    private int getItemDefense()
    {
        return getItemStatWithLevel(currentItemOfEastType.defense);
    }

    private int getItemHp()
    {
        return getItemStatWithLevel(currentItemOfEastType.hp);
    }

    private int getItemStatWithLevel(int stat)
    {
        // Each level above 1 adds 3% of the base stat, then the total is scaled by 2.5 and passed
        // to RMath.floor. For example, stat 10 at level 11 gives (10 + 10*0.03*10)*2.5 = 32.5
        // before flooring.
        return RMath.floor((stat + stat * 0.03 * (itemLevel - 1)) * 2.5);
    }
}
