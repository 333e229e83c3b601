/*
 * Shows a horizontal strip of unit images with a cursor held at screen center, and below it a
 * scrollable list of details for the unit under the cursor. initializeUnitsList builds the strip's
 * layers, cursor first and then one sprite per unit, and sets the pointer. Key presses, taps and
 * drags all move the pointer through changeViewUnit, which shifts the view and the cursor together
 * and then calls updateCurrentUnit to rebuild the detail list. Subclasses supply the owner, extra
 * info rows and the action for choosing a unit; both the fire key and the default setMenu end in
 * select.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RDrawabableComponentsHelper;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.scrolling.RDataScroller;
import regent3000.view.RDragEvent;
import regent3000.view.RKey;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTouchEvent;

import wte.common.Colors;
import wte.images.Images;

import wte1.common.Coordinates;
import wte1.items.Item;
import wte1.items.ItemsSorter;
import wte1.screen.ScreenContext;
import wte1.screen.Wte1Screen;
import wte1.units.Unit;
import wte1.units.UnitAbilityHelper;
import wte1.units.UnitChoice;
import wte1.units.UnitStatsProvider;
import wte1.units.UnitType;
import wte1.units.UnitTypeHelper;
import wte1.units.UnitsHelper;
import wte1.units.UnitsOnCoor;
import wte1.units.abilities.BlockDamageAbilityComponent;
import wte1.units.abilities.BuffAbilityComponent;
import wte1.units.abilities.HealAbilityComponent;
import wte1.units.abilities.ScareAbilityComponent;
import wte1.units.abilities.SplashAbilityComponent;
import wte1.units.abilities.WizardAbilityComponent;
import wte1.units.buff.UnitBuffComponent;
import wte1.units.components.StatValueComponent;
import wte1.units.components.UnitAbilityDescriptionComponent;
import wte1.units.components.UnitBaseInfoComponent;
import wte1.units.components.UnitExpComponent;
import wte1.units.components.UnitExpensesComponent;
import wte1.units.components.UnitManaComponent;
import wte1.units.components.UnitResurrectionComponent;
import wte1.units.debuff.UnitDebuffComponent;

public abstract class UnitsScreen extends Wte1Screen
{
    /**
     * Text row placed between groups of the detail list; a group that turns out empty adds no
     * separator.
     */
    private static final String SEPARATOR = "---------------";

    /**
     * Creates the cursor, every unit sprite and each fresh layers manager.
     */
    private final RLayerFactory layerFactory;
    /**
     * Sits at layer 0 of every manager built by initializeUnitsList, so each unit sprite is one
     * layer index above its choice index.
     */
    private final RSprite unitCursor;
    private final RDataScroller unitInfoScroller;

    /**
     * Replaced on each initializeUnitsList call; the one made in the constructor holds no layers,
     * not even the cursor.
     */
    private RLayersManager layersManager;
    /**
     * Starts as an empty array so the length checks in the handlers work before any list is given.
     */
    private UnitChoice[] unitChoices;

    /**
     * Drag distance not yet turned into a unit move; between drag events it keeps the remainder
     * left after whole cells are used.
     */
    private int unitsXShift;
    /**
     * Left edge of the layers view window in strip pixels, where unit i starts at i times
     * cellSize.
     */
    private int layersViewX;
    /**
     * Screen area of the strip plus the counter row below it, used for hit tests; null until the
     * first draw that has a current unit.
     */
    private RRectangle unitsListRectangle;

    /**
     * Cleared by initializeUnitsList so the next draw recomputes view and cursor from pointer;
     * later moves adjust both step by step.
     */
    private boolean viewPositionIsSet;

    /**
     * Index into unitChoices of the shown unit; changeViewUnit keeps it in range.
     */
    protected int pointer;
    protected UnitChoice currentUnitChoice = null;
    /**
     * Compared with the user name to decide editable stats and the experience, expenses and
     * resurrection rows; must be non-null before a non-empty list is shown.
     */
    protected String owner;

    public UnitsScreen(ScreenContext screenContext, RLayerFactory layerFactory)
    {
        super(screenContext);

        unitChoices = new UnitChoice[0];

        this.layerFactory = layerFactory;
        unitCursor = layerFactory.createSprite(
            Images.mapCursor, Images.cellSize, Images.cellSize);
        layersManager = layerFactory.createLayersManager();
        unitInfoScroller = new RDataScroller(
            screenContext.scrollbar, Images.listCursor, 10.0);
    }

    /**
     * Each unit is fetched again from the map by room, coordinates and id; a unit not on the map
     * (a dead one) keeps its entry. The details and the strip image then show the state it was
     * saved with.
     */
    @Override
    public void historyBack()
    {
        // Обновляем текущие отчеты по юнитам в соответствии с сохраненными
        // юнитами на карте:
        for (UnitChoice unitChoice : unitChoices)
        {
            Unit unit = unitChoice.unit;
            // Looked up by the stored coordinates in the current room; if that id is no longer
            // there, the old object stays.
            UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, unit.coor);
            if (unitsOnCoor.has(unit.id))
                unitChoice.unit = unitsOnCoor.getById(unit.id);
        }

        // Rebuilds the strip sprite and the details of the pointed unit from the possibly
        // refreshed object.
        updateCurrentUnit();
    }

    @Override
    public void drawBody(RGraphics g, RDrawingSettings s, RScreenDrawingSettings screenDrawingSettings)
    {
        // Nothing is drawn while the list is empty.
        if (currentUnitChoice == null)
            return;

        int width = s.width;
        int y = screenDrawingSettings.bodyDrawingY;

        if (!viewPositionIsSet)
        {
            // Centers the pointed cell: with cellSize 40, width 240 and pointer 3 the window
            // starts at 120 - 100 = 20, so cell 3 (strip x 120) lands at screen x 100, the middle
            // slot.
            layersViewX = Images.cellSize * pointer - (width - Images.cellSize) / 2;

            // Works out to pointer times cellSize, the pointed cell's strip x, so the cursor
            // frames that cell.
            int cursorX = (width - Images.cellSize) / 2 + layersViewX;
            int cursorY = 0;
            unitCursor.setPosition(cursorX, cursorY);

            viewPositionIsSet = true;
        }

        int ySquares = 0;
        layersManager.setViewWindow(layersViewX, ySquares, width, Images.cellSize);
        g.drawLayersManager(layersManager, 0, y);

        // One text row taller than the cells, so taps on the counter line also count as strip
        // taps.
        unitsListRectangle = new RRectangle(0, y, width, Images.cellSize + s.rowHeight);

        int inset = Images.cellSize / 10;

        g.setColor(Colors.MAIN);

        // Puts a small marker near the top-right corner of each cell: with cellSize 40 (inset 4),
        // width 240 and pointer 3, cell 0 gets x 12 and cell 3 gets 132, inside its screen span
        // 100 to 140.
        int squareX = (Images.cellSize + width) / 2 - inset * 2 - pointer * Images.cellSize;

        for (UnitChoice unitChoice : unitChoices)
        {
            // Markers are drawn only where they fit on screen, but x advances for every cell so
            // the later ones stay aligned.
            if (squareX > 0 && squareX < width - inset)
            {
                if (unitChoice.isChosen)
                    g.fillRectangle(squareX, y + inset, inset, inset);
            }
            squareX += Images.cellSize;
        }

        // Line under the strip shows a chosen label for chosen units, otherwise a one-based
        // position such as 4/7.
        y += Images.cellSize + s.smallPadding;

        if (currentUnitChoice.isChosen)
        {
            g.setColor(Colors.MAIN);
            g.drawStringXCenter("Выбран", width, y);
        }
        else
        {
            g.setColor(Colors.TEXT);
            g.drawStringXCenter((pointer + 1) + "/" + unitChoices.length, width, y);
        }

        y += s.rowHeight;
        g.setColor(Colors.TEXT);

        int x = s.smallPadding;
        // The detail list takes whatever body height is left under the strip and that line.
        int height = screenDrawingSettings.bodyHeight - (y - screenDrawingSettings.bodyDrawingY);
        RRectangle bounds = new RRectangle(x, y, s.width - x, height);
        // Setting bit 8192 is handed to the scroller as its label flag.
        boolean needDrawLabels = gameState.hasSetting(8192);
        unitInfoScroller.draw(g, s, bounds, needDrawLabels);
    }

    @Override
    public void handleKeyboardEvent(RKeyboardEvent e)
    {
        switch (e.key)
        {
            // LEFT and RIGHT move between units; UP and DOWN move inside the detail list.
            case RKey.LEFT: changeViewUnit(-1); break;
            case RKey.UP: changeViewRow(-1); break;
            case RKey.DOWN: changeViewRow(1); break;
            case RKey.RIGHT: changeViewUnit(1); break;
            case RKey.FIRE: selectInternal(); break;
        }
    }

    @Override
    public void handleClickedBottomButton(short index)
    {
        // Button 2 goes back; button 1 opens the menu only when there is at least one unit.
        if (index == 2)
            screensHandler.goBack();
        if (index == 1 && unitChoices.length != 0)
            setMenu();
    }

    @Override
    public void handleTouchEvent(RTouchEvent e)
    {
        if (unitsListRectangle != null && unitsListRectangle.contains(e))
        {
            // Tap offset is rounded to the nearest cell: with cellSize 40 and half width 120, x
            // 170 gives (50 + 20) / 40 = 1, x 135 gives 35 / 40 = 0 and selects, x 70 gives (-50 -
            // 20) / 40 = -1 by truncation toward zero.
            int halfWidth = unitsListRectangle.width / 2;
            int xShift = e.x - halfWidth;
            int offset = xShift < 0 ?
                (xShift - Images.cellSize / 2) / Images.cellSize :
                (xShift + Images.cellSize / 2) / Images.cellSize;

            if (offset == 0)
                selectInternal();
            else
                changeViewUnit(offset);
        }
    }

    @Override
    public void handleDragEvent(RDragEvent e)
    {
        if (unitsListRectangle.contains(e))
        {
            // The strip moves against the drag: dragging left by 45 with cellSize 40 gives offset
            // 1, the pointer moves one unit right and -5 stays in unitsXShift.
            int xShift = unitsXShift += e.xChange;
            int offset = -xShift / Images.cellSize;

            if (offset != 0)
            {
                // Takes out the whole cells just used and keeps the rest for the next drag event,
                // also when changeViewUnit refuses the move at a list end.
                unitsXShift += offset * Images.cellSize;
                changeViewUnit(offset);
            }
        }
        else
        {
            // Drags outside the strip scroll the detail list.
            unitInfoScroller.handleDragEvent(e);
        }
    }

    /**
     * Default menu action; a subclass may override it to show a real menu.
     */
    protected void setMenu()
    {
        select();
    }

    protected final void initializeUnitsList(UnitChoice[] choices)
    {
        // Starts at the middle unit: 5 choices give pointer 2, an empty array gives 0.
        initializeUnitsList(choices, choices.length / 2);
    }

    protected final void initializeUnitsList(UnitChoice[] choices, int pointer)
    {
        // A fresh manager each time, so sprites of an earlier list do not remain.
        layersManager = layerFactory.createLayersManager();
        layersManager.append(unitCursor);

        unitChoices = choices;

        // Sprite i goes to layer i + 1, after the cursor at layer 0.
        for (int i = 0; i < unitChoices.length; ++i)
        {
            RImage unitImage = UnitTypeHelper.getImage(unitChoices[i].unit.typeId);

            RSprite unitSquareSprite = layerFactory.createSprite(unitImage);
            unitSquareSprite.setPosition(i * Images.cellSize, 0);
            unitSquareSprite.setIsVisible(true);

            layersManager.append(unitSquareSprite);
        }

        // For a non-empty list the caller must pass a pointer within range.
        this.pointer = pointer;
        viewPositionIsSet = false;
        updateCurrentUnit();
    }

    protected void updateCurrentUnit()
    {
        if (unitChoices.length == 0)
        {
            currentUnitChoice = null;
            unitInfoScroller.set(new RDrawableComponent[0], true, true);
            return;
        }

        // Swaps the sprite at layer pointer + 1 for one built from the unit's current type, so a
        // unit object replaced by historyBack also updates in the strip.
        currentUnitChoice = unitChoices[pointer];
        layersManager.removeLayerAt(pointer + 1);

        RImage unitImage = UnitTypeHelper.getImage(currentUnitChoice.unit.typeId);

        RSprite unitSquareSprite = layerFactory.createSprite(unitImage);
        unitSquareSprite.setPosition(pointer * Images.cellSize, 0);
        unitSquareSprite.setIsVisible(true);
        layersManager.insert(unitSquareSprite, pointer + 1);

        // The whole detail list is rebuilt on each pointer change.
        RDrawableComponent[] componentsToShow = buildUnitInfoComponents();
        unitInfoScroller.set(componentsToShow, false, true);
    }

    /**
     * Order: base info, subclass rows, attack, defense and HP stats with their level factors, then
     * mana, experience, expenses, either resurrection or coordinates, then separated groups for
     * ability panels, active buff and debuff, sorted items and ability descriptions.
     */
    private RDrawableComponent[] buildUnitInfoComponents()
    {
        Unit unit = currentUnitChoice.unit;
        Coordinates coor = unit.coor;
        int abilities = UnitsHelper.getFullAbilities(unit);

        RList components = new RList();
        components.add(new UnitBaseInfoComponent(gameState, unit, owner));

        addCurrentUnitAdditionalInfo(components);

        // Stats are editable when the owner matches the user name or is empty, and setting bit 32
        // is not set.
        boolean editableValues = owner.equals(gameState.userName) || owner.equals("");
        editableValues = editableValues && !gameState.hasSetting(32);

        UnitType unitType = UnitTypeHelper.get(unit.typeId);

        double factor = UnitStatsProvider.getAttackLevelChange(unit, unitType);
        components.add(new StatValueComponent(
            Images.attack, unit.attack, 0, factor, editableValues));
        factor = UnitStatsProvider.getDefenseLevelChange(unit, unitType);
        components.add(new StatValueComponent(
            Images.defense, unit.defense, 0, factor, editableValues));
        factor = UnitStatsProvider.getMaxHpLevelChange(unit, unitType);
        components.add(new StatValueComponent(
            Images.hp, unit.hp, unit.maxHp, factor, editableValues));

        // Mana row appears only for a living unit whose type has mana.
        if (unit.hp > 0 && unitType.mana > 0)
            components.add(new UnitManaComponent(unit, unitType));

        if (owner.equals(gameState.userName))
            components.add(new UnitExpComponent(unit));

        // Expenses appear only for the user's own units in a room where isRealUnitsRoom holds.
        if (owner.equals(gameState.userName) && gameState.isRealUnitsRoom())
        {
            int expenses = UnitStatsProvider.getExpenses(unit);
            components.add(new UnitExpensesComponent(expenses));
        }

        // A unit at zero or less HP with nonzero max HP gets the resurrection row if it is the
        // user's; any other unit, one with max HP 0 included, gets coordinates unless they equal
        // Coordinates.EMPTY.
        if (unit.hp <= 0 && unit.maxHp != 0)
        {
            boolean allowResurrection = owner.equals(gameState.userName);

            if (allowResurrection)
                components.add(new UnitResurrectionComponent(unit));
        }
        else
        {
            if (!coor.equals(Coordinates.EMPTY))
                components.add(new RStringComponent("X:" + coor.x + " Y:" + coor.y));
        }

        RList abilityComponents = new RList();

        // Each mask bit checked here adds its own panel in this fixed order, apart from the
        // description list added later.
        if (RMath.has(abilities, 4))
            abilityComponents.add(new WizardAbilityComponent(unit));
        if (RMath.has(abilities, 32))
            abilityComponents.add(new HealAbilityComponent(unit));
        if (RMath.has(abilities, 128))
            abilityComponents.add(new SplashAbilityComponent(unit));
        if (RMath.has(abilities, 512))
            abilityComponents.add(new ScareAbilityComponent(unit));
        if (RMath.has(abilities, 1024))
            abilityComponents.add(new BuffAbilityComponent(unit));
        if (RMath.has(abilities, 2048))
            abilityComponents.add(new BlockDamageAbilityComponent(unit));

        if (!abilityComponents.isEmpty())
        {
            components.add(new RStringComponent(SEPARATOR));
            components.addAll(abilityComponents);
        }

        RList buffEffectsComponents = new RList();

        // A null buff or debuff, or one that is not active, adds nothing.
        if (unit.buff != null && unit.buff.isActive())
            buffEffectsComponents.add(new UnitBuffComponent(unit.buff));
        if (unit.debuff != null && unit.debuff.isActive())
            buffEffectsComponents.add(new UnitDebuffComponent(unit.debuff));

        if (!buffEffectsComponents.isEmpty())
        {
            components.add(new RStringComponent(SEPARATOR));
            components.addAll(buffEffectsComponents);
        }

        if (unit.items.length > 0)
        {
            components.add(new RStringComponent(SEPARATOR));

            // Items are listed in the order ItemsSorter returns.
            Item[] sortedItems = ItemsSorter.getSorted(unit.items);

            for (Item item : sortedItems)
                components.add(item);
        }

        RList abilityDescriptionComponents = getAbilitiesDescriptionComponents(abilities);

        if (!abilityDescriptionComponents.isEmpty())
        {
            components.add(new RStringComponent(SEPARATOR));
            components.addAll(abilityDescriptionComponents);
        }

        return RDrawabableComponentsHelper.toArray(components);
    }

    /**
     * Returns one description per ability from UnitAbilityHelper.getAll that is set in the mask,
     * in that list's order; a zero mask returns an empty list without looking.
     */
    private RList getAbilitiesDescriptionComponents(int abilities)
    {
        RList abilityDescriptionComponents = new RList();

        if (abilities != 0)
        {
            int[] allAbilities = UnitAbilityHelper.getAll();

            for (int i = 0; i < allAbilities.length; ++i)
            {
                int ability = allAbilities[i];
                boolean hasAbility = RMath.has(abilities, ability);

                if (hasAbility)
                {
                    String description = UnitAbilityHelper.getDescription(ability);
                    RImage abilityCharacteristicImage = UnitAbilityHelper.getImage(ability);
                    UnitAbilityDescriptionComponent component =
                        new UnitAbilityDescriptionComponent(abilityCharacteristicImage, description);
                    abilityDescriptionComponents.add(component);
                }
            }
        }

        return abilityDescriptionComponents;
    }

    /**
     * The fire key and center taps do nothing while the list is empty.
     */
    private void selectInternal()
    {
        if (unitChoices.length != 0)
            select();
    }

    private void changeViewUnit(int offset)
    {
        // A move that would leave the list is ignored whole instead of clamped: at pointer 1, an
        // offset of -2 does nothing rather than stopping at 0.
        if (offset < 0 && pointer + offset < 0 ||
            offset > 0 && pointer + offset >= unitChoices.length)
        {
            return;
        }

        pointer += offset;
        // View and cursor shift by the same amount, so the cursor stays at screen center over the
        // new pointed cell.
        layersViewX += Images.cellSize * offset;
        unitCursor.setPosition(unitCursor.getX() + Images.cellSize * offset, unitCursor.getY());

        updateCurrentUnit();
    }

    private void changeViewRow(int offset)
    {
        // Moves the highlighted row of the detail scroller.
        unitInfoScroller.changePointer(offset);
    }

    /**
     * Called while the details are built, right after the base info row.
     */
    protected abstract void addCurrentUnitAdditionalInfo(RList components);

    /**
     * Action for choosing the pointed unit; this class calls it only when the list is non-empty.
     */
    protected abstract void select();
}
