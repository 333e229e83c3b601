/*
 * Drives the full-size map screen. The player selects their own units, previews a moving path from
 * the selected unit to the cursor cell, and sends move, attack, heal and buff requests to the
 * server; the results that come back are then played as a sequence of animations. Selection state
 * (currentUnit and movingPathsGroup) is rebuilt when the cursor or the selection changes, and it
 * drives the drawing of the path, the cursor, the owner signs and the two unit panels. moveUnits
 * and attackUnit record unitsMovement and mapToLoad before sending, and the response handlers that
 * handleServerResponse picks by request code read them back, so each response must follow the
 * request that set them. While an animation sequence runs, input is ignored and tryUpdate advances
 * the sequence; when it ends, the deferred unit updates and received items are applied.
 */
package wte1.map.full_size;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RArrays;
import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RTime;
import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RRectangle;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.drawing.layers.RLayersManager;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RSpriteTransformation;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RDragEvent;
import regent3000.view.RKeyboardEvent;
import regent3000.view.RTextForm;
import regent3000.view.RTouchEvent;

import wte.common.Colors;
import wte.common.Consts;
import wte.common.GameHintsHandler;
import wte.images.Images;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;
import wte.storage.ApplicationSettings;

import wte1.attack.unit.AttackUnitResult;
import wte1.attack.unit.AttackUnitResultsParser;
import wte1.common.Coordinates;
import wte1.items.Item;
import wte1.items.ItemDrawingConfig;
import wte1.map.MapCoorInfoDrawer;
import wte1.map.MapDrawingHelper;
import wte1.map.MapHelper;
import wte1.map.MapObject;
import wte1.map.MapObjectType;
import wte1.map.MapSet;
import wte1.map.MapSetPacker;
import wte1.map.UnitsMovement;
import wte1.map.landscape.LandscapeScreen;
import wte1.map.moving.MapMovingPath;
import wte1.map.moving.MapMovingPathsFinder;
import wte1.map.moving.MapMovingPathsGroup;
import wte1.map.state.MapStateUnitHelper;
import wte1.map.state.ReborningUnitsUpdater;
import wte1.map.unit_action_animation.UnitActionAnimation;
import wte1.map.unit_action_animation.UnitActionAnimationFactory;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenSetType;
import wte1.screen.ScreenType;
import wte1.screens.UserProfileScreen;
import wte1.units.Unit;
import wte1.units.UnitTypeHelper;
import wte1.units.UnitsHelper;
import wte1.units.UnitsOnCoor;
import wte1.units.UnitsPanel;
import wte1.units.UnitsPanelTouchResult;

/**
 * Subclasses must implement attackObject; screenType identifies this screen in the parameters it
 * passes when it opens the units list or unit-selection screens.
 */
public abstract class FullSizeMapScreen extends LandscapeScreen {

	
	/**
	 * Codes passed to the unit-selection screen along with currentScreenType; set() matches the
	 * same codes to resume an attack, heal or buff once a target has been picked.
	 */
	private static final short CHOOSE_ATTACK_TARGET_SCREEN_SET_TYPE = -1000;
	private static final short CHOOSE_HEAL_TARGET_SCREEN_SET_TYPE = -1001;
	private static final short CHOOSE_BUFF_TARGET_SCREEN_SET_TYPE = -1002;
	
	protected static final String NEXT_WAY_STR = "След. путь";
	
	
	/**
	 * Always sent as the first parameter when this screen opens the units list or the
	 * unit-selection screen.
	 */
	private final int currentScreenType;
	
	/**
	 * Null means nothing is selected; buildMovingPaths, getToCoor, moveUnits, attackUnit,
	 * healUnits and buffUnit dereference it and are reached only with a selection.
	 */
	protected Unit currentUnit = null;
	/**
	 * Last result of the path finder from currentUnit.coor to lookCoor; it is rebuilt only while a
	 * unit is selected, so after deselection it still holds the previous group.
	 */
	protected MapMovingPathsGroup movingPathsGroup;
	
	/**
	 * When true, up to four other units on the selected unit's cell are sent along with it on
	 * moves and attacks.
	 */
	protected boolean isMultipleUnitsSelect = true;
	
	/**
	 * One animation per attack result of the last response, played in order; an index of -1 means
	 * no sequence is running.
	 */
	protected UnitActionAnimation[] unitActionAnimations;
	protected int currentUnitActionAnimationIndex = -1;
	/**
	 * Both lists accumulate across every result of one response and are drained only when the
	 * whole animation sequence finishes.
	 */
	protected final RList attackUnitResultsGotItems = new RList();
	protected final RList attackUnitUnitsToUpdate = new RList();

	/**
	 * Controls whether the panels are drawn and whether touches are routed to them; drag routing
	 * does not check it.
	 */
	protected boolean showUnitsPanels = true;

	private final UnitsPanel playerUnitsPanel = new UnitsPanel();
	private final UnitsPanel otherUnitsPanel = new UnitsPanel();
	
	/**
	 * Blink phase in drawUnitImages is measured from this, so a freshly selected unit starts in
	 * its visible half.
	 */
	private long currentUnitAnimationStartTimeMs;
	
	
	/**
	 * Set by moveUnits and attackUnit just before the request is sent; the move and attack
	 * response handlers apply it and recentre on its toCoor.
	 */
	protected UnitsMovement unitsMovement;
	/**
	 * Cells requested with the last move or attack; parseLoadedMap fills them from the response.
	 */
	private MapSet mapToLoad;
	
	
	private final MapMovingPathsFinder movingPathsFinder;
    private final GameHintsHandler gameHintsHandler;
    private final UnitActionAnimationFactory unitActionAnimationFactory;
    private final RLayerFactory layerFactory;
    private final RScreenSwitcher screenSwitcher;

    private final ApplicationSettings applicationSettings;
	
	
	public FullSizeMapScreen(ScreenContext screenContext,
			final FullSizeMapScreenContext mapContext, int screenType) {
		// The base landscape screen receives the layer type provider, layer factory, map images
		// and cell size; every other collaborator is kept from mapContext.
		super(screenContext, mapContext.layerTypeProvider,
				mapContext.layerFactory, Images.mapLayerImages,
				Images.cellSize);

		this.movingPathsFinder = mapContext.movingPathsFinder;
		this.gameHintsHandler = mapContext.gameHintsHandler;
		this.unitActionAnimationFactory = mapContext.unitActionAnimationFactory;
		this.layerFactory = mapContext.layerFactory;
		this.screenSwitcher = mapContext.screenSwitcher;
		this.currentScreenType = screenType;

		this.applicationSettings = storageHandler.get().applicationSettings;
	}
	
	
	@Override
	public void set(short screenSetType, Object value) {
		RList params = (RList) value;
		if (screenSetType == CHOOSE_ATTACK_TARGET_SCREEN_SET_TYPE) {
			Unit targetUnit = (Unit) params.get(0);
			attackUnit(targetUnit.id);
		} else if (screenSetType == CHOOSE_HEAL_TARGET_SCREEN_SET_TYPE) {
			short healType = params.getShort(0);
			Unit targetUnit = (Unit) params.get(1);
			healUnits(healType, targetUnit.id);
		} else if (screenSetType == CHOOSE_BUFF_TARGET_SCREEN_SET_TYPE) {
			short buffType = params.getShort(0);
			Unit targetUnit = (Unit) params.get(1);
			buffUnit(buffType, targetUnit.id);
		}
	}
	
	
	@Override
	public void acceptForm(RTextForm textForm) {
	}

	
	@Override
	public void handleSelectInMenu(ROldMenu menu, String command) {
	}

	
	@Override
	public void handleServerResponse(ResponseData responseData,
			String requestCode) {
		// Codes match the RequestParams names sent by this class; "sme" only shows an info
		// message, and any unknown code is passed on to the base class.
		if (requestCode.equals("m")) {
			handleMoveUnitsResponse(responseData);
		} else if (requestCode.equals("a")) {
			handleAttackUnitResponse(responseData);
		} else if (requestCode.equals("he")) {
			handleHealUnitsResponse(responseData);
		} else if (requestCode.equals("buff")) {
			handleBuffUnitResponse(responseData);
		} else if (requestCode.equals("sme")) {
			String infoStr = "Успешно сделано";
			lightbox.setInfo(infoStr);
		} else {
			super.handleServerResponse(responseData, requestCode);
		}
	}


	@Override
	public boolean tryUpdate() {
		// Called first and stored in a local, so the animation sequence advances on every tick
		// even when units were also reset.
		boolean unitActionAnimationsState = updateAttackUnitAnimationsState();
		
		RList resetedUnitsCoors = ReborningUnitsUpdater.update(gameState);
		// Reset units change which cells are occupied, so an existing selection gets its paths
		// recomputed.
		if (!resetedUnitsCoors.isEmpty() && currentUnit != null) {
			buildMovingPaths();
		}
		
		// True while a sequence is active or when some units were reset this tick.
		return unitActionAnimationsState || !resetedUnitsCoors.isEmpty();
	}
	

	@Override
	public void drawBody(RGraphics graphics, RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings) {
		super.drawBody(graphics, drawingSettings, screenDrawingSettings);

		// During a sequence, units on the animation's action cells are left out, so only the
		// animation draws there; the cursor, path, info and panels are hidden until it ends.
		if (currentUnitActionAnimationIndex >= 0) {
			final UnitActionAnimation unitActionAnimation = unitActionAnimations[currentUnitActionAnimationIndex];
			Coordinates[] animationUnitsCoors = unitActionAnimation.getActionCoors();
			drawUnitImages(graphics, drawingSettings, screenDrawingSettings, animationUnitsCoors);
			drawUnitActionAnimation(graphics, drawingSettings, screenDrawingSettings, unitActionAnimation);
		} else {
			drawUnitImages(graphics, drawingSettings, screenDrawingSettings, new Coordinates[0]);
			drawOwnerSigns(graphics, drawingSettings, screenDrawingSettings);
			drawMapCursor(graphics, drawingSettings, screenDrawingSettings);
			drawMovingPath(graphics, drawingSettings, screenDrawingSettings);

			int bottomBorderY = screenDrawingSettings.bodyDrawingY + screenDrawingSettings.bodyHeight;
			MapCoorInfoDrawer.draw(graphics, drawingSettings, lookCoor, bottomBorderY, gameState, currentUnit);
			
			if (showUnitsPanels) {
				// Panel contents are recomputed every frame right before drawing, so they follow
				// selection and cursor changes without extra bookkeeping.
				setPlayerMapUnitsList();
				playerUnitsPanel.draw(graphics, drawingSettings, 0, screenDrawingSettings.bodyDrawingY);
				
				setOtherMapUnitsList();
				// Right-aligns the enemy panel by subtracting its measured width from the screen
				// width.
				int rightBorderX = drawingSettings.width - otherUnitsPanel.getWidth(graphics);
				otherUnitsPanel.draw(graphics, drawingSettings, rightBorderX, screenDrawingSettings.bodyDrawingY);
			}
		}
	}
	

	@Override
	public void handleKeyboardEvent(RKeyboardEvent event) {
		// Blocking input during a sequence keeps selection and requests from changing while
		// results are played.
		if (currentUnitActionAnimationIndex >= 0) {
			return;
		}
		
		super.handleKeyboardEvent(event);
	}


	@Override
	public void handleTouchEvent(RTouchEvent touchEvent) {
		if (currentUnitActionAnimationIndex >= 0) {
			return;
		}

		boolean isPanelTouchHandled = false;
		if (showUnitsPanels) {
			// The player panel gets the touch first; the other panel is tried only if the player
			// panel did not consume it.
			UnitsPanelTouchResult playerTouchResult = playerUnitsPanel.touchHandler(touchEvent);
			if (playerTouchResult != null) {
				// Same cell that setPlayerMapUnitsList shows, so the touched index refers to the
				// stack the player sees.
				Coordinates coor = (currentUnit == null) ? lookCoor : currentUnit.coor;
				if (playerTouchResult.isStats) {
					viewCoor(coor, playerTouchResult.index);
				} else {
					UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, coor);
					Unit tappedUnit = unitsHere.get(playerTouchResult.index);
					// Tapping the already selected unit in the panel toggles its selection off;
					// tapping any other unit selects it.
					if (currentUnit != null
							&& currentUnit.id == tappedUnit.id) {
						removeUnitSelection();
					} else {
						selectUnit(tappedUnit);
					}
				}
				isPanelTouchHandled = true;
			}

			if (!isPanelTouchHandled) {
				UnitsPanelTouchResult otherTouchResult = otherUnitsPanel.touchHandler(touchEvent);
				if (otherTouchResult != null) {
					if (otherTouchResult.isStats) {
						// Only stats touches act on the enemy panel, but any non-null result is
						// still consumed so the map does not also receive it.
						viewCoor(lookCoor, otherTouchResult.index);
					}
					isPanelTouchHandled = true;
				}
			}
		}
		
		if (!isPanelTouchHandled) {			
			super.handleTouchEvent(touchEvent);
		}
	}


	@Override
	public void handleDragEvent(RDragEvent event) {
		if (currentUnitActionAnimationIndex >= 0) {
			return;
		}
		
		// The || short-circuits, so the other panel sees the drag only when the player panel did
		// not handle it.
		boolean isPanelDragHandled = playerUnitsPanel.dragHandler(event)
			|| otherUnitsPanel.dragHandler(event);
		if (!isPanelDragHandled) {
			super.handleDragEvent(event);
		}
	}
	

	@Override
	protected void selectCoor() {
		// Main select action at lookCoor. With no selection: an own stack selects its first unit,
		// a foreign stack opens the view, and an empty cell holding an object opens that object.
		// Selecting on the selected unit's own cell cycles through the stack.
		UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, lookCoor);

		if (currentUnit == null) {
			if (unitsHere.getCount() > 0) {
				if (unitsHere.getOwnerId() == gameState.userId) {
					selectUnit(unitsHere.get(0));
				} else {
					viewCoor(lookCoor, 0);
				}
			} else if (gameState.objectsOnMap.contains(gameState.roomId, lookCoor)) {
				selectObject();
			}
		} else if (lookCoor.equals(currentUnit.coor)) {
			int currentUnitIndex = unitsHere.getPlace(currentUnit.id);
			// Cycling example: with three units and the current one at place 2 the selection is
			// removed; at place 0 the unit at place 1 is selected.
			if (currentUnitIndex == unitsHere.getCount() - 1) {
				removeUnitSelection();
			} else {
				Unit nextUnit = unitsHere.get(currentUnitIndex + 1);
				selectUnit(nextUnit);
			}
		} else {
			// Otherwise the path group decides: no way falls back to selecting an own stack there;
			// if there is a way, the unit attacks units, attacks an object, or moves.
			if (movingPathsGroup.hasNoWay()) {
				if (unitsHere.getCount() > 0
						&& unitsHere.getOwnerId() == gameState.userId) {
					selectUnit(unitsHere.get(0));
				} else {
					lightbox.setInfo("Нельзя передвинуть туда");
				}
			} else if (movingPathsGroup.isUnitsAttack) {
				// Id 0 lets attackUnit take the first unit on the cell, or ask the player when the
				// attacker has the target-choosing ability.
				attackUnit(0);
			} else if (movingPathsGroup.isObjectAttack) {
				attackObject();
			} else {
				moveUnits();
			}
		}
	}
	

	@Override
	protected void showCoor(Coordinates coor) {
		// The previous cursor cell is kept so that paths are rebuilt only when the cursor actually
		// changes cell.
		Coordinates prevLookCoor = lookCoor;
		super.showCoor(coor);
		updateIfLookCoorHasChanged(prevLookCoor);
	}
	
	
	@Override
	protected void move(int dX, int dY) {
		Coordinates prevLookCoor = lookCoor;
		super.move(dX, dY);
		updateIfLookCoorHasChanged(prevLookCoor);
	}
	
	
	/**
	 * An existing path is kept when it already starts at the new unit's coordinate; otherwise, or
	 * when the group has no way, it is rebuilt.
	 */
	protected void selectUnit(Unit unit) {
		boolean isUnitAlreadySelected = (currentUnit != null);
		
		currentUnit = unit;
		// Right after this 0 % 1600 < 800, so the new selection is drawn immediately rather than
		// starting in its hidden phase.
		currentUnitAnimationStartTimeMs = RTime.getCurrentMs();
		
		if (isUnitAlreadySelected) {
			// The current path starts at the selected unit's cell, so switching to another unit on
			// the same cell keeps the path already shown.
			if (movingPathsGroup.hasNoWay() || !movingPathsGroup.getCurrentPath().get(0).equals(unit.coor)) {
				buildMovingPaths();
			}
		} else {
			buildMovingPaths();
		}
	}
	
	
	/**
	 * Only the unit is cleared; drawMovingPath and selectCoor check currentUnit before looking at
	 * movingPathsGroup, so the stale group is never used.
	 */
	protected void removeUnitSelection() {
		currentUnit = null;
	}

	
	/**
	 * Requires a selected unit; returns its place in the stack on its own cell.
	 */
	protected int getCurrentUnitIndex() {
		UnitsOnCoor unitsOnCoor = 
			gameState.unitsOnMap.get(gameState.roomId, currentUnit.coor);
		return unitsOnCoor.getPlace(currentUnit.id);
	}
	
	
	/**
	 * Opens the units list for a cell with a fixed set code; the parameters are this screen's
	 * type, the cell and the index of the unit to show.
	 */
	protected void viewCoor(Coordinates coor, int unitIndex) {
		RList p = new RList(3);
		p.add(currentScreenType);
		p.add(coor);
		p.add(unitIndex);
		screensHandler.set(ScreenType.UNITS_LIST, (short) -2, p, true);
	}
	
	
	protected abstract void attackObject();

	
	protected void healUnits(short healType, int unitId) {
		Coordinates toCoor = lookCoor;
		
		// Only heal type 1 targets a unit; with no target given, a lone unit on lookCoor is chosen
		// automatically, and otherwise the selection screen is opened.
		boolean isChooseTarget = (healType == 1 && unitId == 0);
		if (isChooseTarget) {
			UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, toCoor);
			if (unitsHere.getCount() == 1) {
				unitId = unitsHere.get(0).id;
			} else {
				RList specialParams = new RList(1);
				specialParams.add(healType);
				
				RList screenParams = new RList(4);
				screenParams.add(currentScreenType);
				screenParams.add((int) CHOOSE_HEAL_TARGET_SCREEN_SET_TYPE);
				screenParams.add(specialParams);
				screenParams.add(toCoor);
				
				// Returns early; the request is sent later when set() receives
				// CHOOSE_HEAL_TARGET_SCREEN_SET_TYPE with the picked unit.
				screensHandler.set(ScreenType.SELECT_UNITS, ScreenSetType.SHOW_UNITS_ON_CELL, screenParams, true);
				return;
			}
		}
		
		RequestParams params = new RequestParams("he");
		params.add("un", currentUnit.id);
		params.add("ty", healType);
		// Other heal types send no target, only the healer id, the type and the room.
		if (healType == 1) {
			params.add("tar", unitId);
		}
		params.add("ri", gameState.roomId);
		
		serverConnection.sendRequest(params);
	}


	protected void buffUnit(short buffType, int targetId) {
		Coordinates toCoor = lookCoor;
		
		// Unlike healing, every buff needs a target, so any non-positive id triggers the same
		// lookup or selection screen.
		if (targetId <= 0) {
			UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, toCoor);
			if (unitsHere.getCount() == 1) {
				targetId = unitsHere.get(0).id;
			} else {
				RList specialParams = new RList(1);
				specialParams.add(buffType);
				
				RList screenParams = new RList(4);
				screenParams.add(currentScreenType);
				screenParams.add((int) CHOOSE_BUFF_TARGET_SCREEN_SET_TYPE);
				screenParams.add(specialParams);
				screenParams.add(toCoor);
				
				screensHandler.set(ScreenType.SELECT_UNITS, ScreenSetType.SHOW_UNITS_ON_CELL, screenParams, true);
				return;
			}
		}
		
		RequestParams params = new RequestParams("buff");
		params.add("un", currentUnit.id);
		params.add("ty", buffType);
		params.add("tar", targetId);
		params.add("ri", gameState.roomId);
		
		serverConnection.sendRequest(params);
	}
	

	/**
	 * The cell the acting unit ends on: its own cell when the cursor is on it, otherwise the
	 * second-to-last path cell, because the last one is the target. Path [A, B, C, T] yields C.
	 */
	protected Coordinates getToCoor() {
		return (lookCoor.equals(currentUnit.coor))
			? currentUnit.coor
			: movingPathsGroup.getCurrentPath().get(movingPathsGroup.getCurrentPath().getSize() - 2);
	}
	

	protected void packMovingUnits(RList movingUnits,
			RequestParams params) {
		// The "mids" key is omitted entirely when no units go along.
		if (!movingUnits.isEmpty()) {
			int[] movingUnitsIds = new int[movingUnits.size()];
			for (int i = 0; i < movingUnits.size(); ++i) {
				Unit movingUnit = (Unit) movingUnits.get(i);
				movingUnitsIds[i] = movingUnit.id;
			}
    		params.add("mids", movingUnitsIds);
		}
	}
	

	/**
	 * The start cell is dropped from the path sent: [A, B, C] is sent as [B, C]. A single-cell
	 * path is sent as that one cell, since dropping it would leave nothing.
	 */
	protected void packMovingPath(RequestParams params) {
		Coordinates[] wayCoors;
		
		MapMovingPath currentPath = movingPathsGroup.getCurrentPath();
		if (currentPath.getSize() == 1) {
			wayCoors = new Coordinates[] { currentPath.get(0) };
		} else {
			wayCoors = new Coordinates[currentPath.getSize() - 1];
			for (int i = 0; i < wayCoors.length; ++i) {
				wayCoors[i] = currentPath.get(i + 1);
			}
		}
		
		params.add("wa", wayCoors);
	}
	

	protected void packMapRequest(RequestParams params, Coordinates fromCoor, Coordinates toCoor) {
		// Kept in mapToLoad so parseLoadedMap knows which cells the response contains.
		mapToLoad = getMapToLoad(fromCoor, toCoor);
		MapSetPacker.pack(params, mapToLoad);
	}

	
	protected void updateMovedUnits() {
		Coordinates fromCoor = unitsMovement.fromCoor;
		Coordinates toCoor = unitsMovement.toCoor;
		// An attack from the unit's own cell has equal from and to cells and changes nothing here.
		if (!fromCoor.equals(toCoor)) {
			for (Unit unit : unitsMovement.units) {
				// Each unit is removed while coor still holds the old cell and added again after
				// coor holds the new one.
				MapStateUnitHelper.remove(gameState, unit);
				unit.coor = toCoor;
				MapStateUnitHelper.add(gameState, unit);
			}
		}
	}
	
	
	protected void parseLoadedMap(ResponseData responseData) {
		// No map data is parsed when every needed cell was already loaded and fog-free.
		if (!mapToLoad.isEmpty()) {
			gameStateParser.parseMap(responseData, mapToLoad);
		}
	}
	
	
	protected void unitActionAnimationsAreFinished() {
		// Units touched by the attacks are removed and re-added only now, after all animations, so
		// the board does not change under a running animation.
		for (int i = 0; i < attackUnitUnitsToUpdate.size(); ++i) {
			Unit unit = (Unit) attackUnitUnitsToUpdate.get(i);
			MapStateUnitHelper.remove(gameState, unit);
			MapStateUnitHelper.add(gameState, unit);			
		}
		attackUnitUnitsToUpdate.clear();

		// The selected unit may have died or changed in the results, so the selection is
		// re-evaluated before the item list is shown.
		updateCurrentUnitSelection();

		if (!attackUnitResultsGotItems.isEmpty()) {
			// Capacity is one more than the item count to hold the header line.
			List<RDrawableComponent> infoItems = new ArrayList<RDrawableComponent>(attackUnitResultsGotItems.size() + 1);
			infoItems.add(new RStringComponent("Вы получили:"));
			ItemDrawingConfig drawingConfig = new ItemDrawingConfig();
			drawingConfig.statsColor = Colors.MAIN;
			for (int i = 0; i < attackUnitResultsGotItems.size(); ++i) {
				Item item = (Item) attackUnitResultsGotItems.get(i);
				item.setDrawingConfig(drawingConfig);
				infoItems.add(item);
			}
			lightbox.setInfo(infoItems);
			
			attackUnitResultsGotItems.clear();
		}
	}
	
	
	private void updateIfLookCoorHasChanged(Coordinates oldLookCoor) {
		// A null previous cell counts as a change.
		if ((oldLookCoor == null || !oldLookCoor.equals(lookCoor))
			&& currentUnit != null) {
			buildMovingPaths();
		}
	}


	private void buildMovingPaths() {
		RList otherUnits = getOtherMovingUnits();
		// The finder also receives the number of units that would move along with the selected
		// one.
		movingPathsGroup = movingPathsFinder.find(currentUnit.coor, lookCoor, currentUnit, otherUnits.size());
	}

	
	private void moveUnits() {
		RList otherMovingUnits = getOtherMovingUnits();
		// The selected unit is appended last, so its id ends the "un" array after those of the
		// escorts.
		otherMovingUnits.add(currentUnit); 
		
		int[] otherMovingUnitsIds = new int[otherMovingUnits.size()];
		for (int i = 0; i < otherMovingUnits.size(); i++) {
			Unit otherMovingUnit = (Unit) otherMovingUnits.get(i);
			otherMovingUnitsIds[i] = otherMovingUnit.id;
		}
		
		Coordinates fromCoor = currentUnit.coor;
		// A plain move ends on the cursor cell itself, unlike an attack, which stops on getToCoor.
		Coordinates toCoor = lookCoor;
		
		
		RequestParams params = new RequestParams("m");
		params.add("un", otherMovingUnitsIds);
		packMovingPath(params);
		params.add("ri", gameState.roomId);

		packMapRequest(params, fromCoor, toCoor);
		
		// Recorded before sending so handleMoveUnitsResponse can relocate exactly these units.
		unitsMovement = new UnitsMovement(otherMovingUnits, fromCoor, toCoor, null);
		
		serverConnection.sendRequest(params);
	}
	
	
	private void attackUnit(int targetUnitId) {
		Coordinates fromCoor = currentUnit.coor;
		Coordinates toCoor = getToCoor();
		Coordinates targetCoor = lookCoor;
		Unit attackingUnit = currentUnit;

		// Starts with the attacker; escorts are appended below, and the whole group is what
		// updateMovedUnits relocates.
		RList sameRangeUnits = new RList();
		sameRangeUnits.add(attackingUnit);
		
		UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, targetCoor);
		
		// ability flag 64 lets the unit choose its target among several units on the coordinate
		boolean isMagic = RMath.has(UnitsHelper.getFullAbilities(currentUnit), 64);
		// Magic choice applies only when no target is given, several units share the cell and the
		// attacker has mana; set() later calls back with the picked id.
		if (isMagic && targetUnitId <= 0 && unitsHere.getCount() > 1 && currentUnit.mana > 0) {
			RList screenParams = new RList(4);
			screenParams.add(currentScreenType);
			screenParams.add((int) CHOOSE_ATTACK_TARGET_SCREEN_SET_TYPE);
			screenParams.add(null);
			screenParams.add(targetCoor);
			
			screensHandler.set(ScreenType.SELECT_UNITS, ScreenSetType.SHOW_UNITS_ON_CELL, screenParams, true);
			return;
		}
		
		Unit targetUnit;
		// Without an id the first unit in the target stack is attacked.
		if (targetUnitId <= 0) {
			targetUnit = unitsHere.get(0);
		} else {
			targetUnit = unitsHere.getById(targetUnitId);
		}
		RequestParams params = new RequestParams("a");
		params.add("aid", attackingUnit.id);
		params.add("tid", targetUnit.id);
		packMovingPath(params);
		params.add("ri", gameState.roomId);
		
		
		RList otherMovingUnits = getOtherMovingUnits();
		sameRangeUnits.addAll(otherMovingUnits);
		packMovingUnits(otherMovingUnits, params);
			
		// The map square is centred on where the attacker stops, not on the target cell.
		packMapRequest(params, fromCoor, toCoor);

		unitsMovement = new UnitsMovement(sameRangeUnits, fromCoor, toCoor, null);

		serverConnection.sendRequest(params);
	}

	
	private RList getOtherMovingUnits() {
		// Collects the units sharing the selected unit's cell, skipping the selected unit itself
		// and stopping at four. With seven units and the current one at index 2, indexes 0, 1, 3
		// and 4 are taken. The list is empty when multiple selection is off or the unit is alone.
		RList movingUnits = new RList();

		if (isMultipleUnitsSelect) {
			UnitsOnCoor unitsHere = gameState.unitsOnMap.get(gameState.roomId, currentUnit.coor);
			if (unitsHere.getCount() > 1) {
				for (int i = 0; i < unitsHere.getCount() && movingUnits.size() < 4; ++i) {
					Unit unit = unitsHere.get(i);
					if (unit.id != currentUnit.id) {
						movingUnits.add(unit);
					}
				}
			}
		}
		
		return movingUnits;
	}
	
	
	private MapSet getMapToLoad(Coordinates fromCoor, Coordinates toCoor) {
		// Builds a mapSide by mapSide square around toCoor. Unloaded cells are always requested,
		// and loaded cells that still carry fog are requested only when the units actually change
		// cell. With mapSide 5 and toCoor (10,10) it covers 8..12 on both axes; with an even
		// mapSide of 4 it covers 8..11.
		MapSet mapSet = new MapSet();
		
		int mapSide = applicationSettings.mapSide;
		int mapHalfSide = mapSide / 2;
		for (int i = 0; i < mapSide; ++i) {
			for (int j = 0; j < mapSide; ++j) {
				final Coordinates coor = new Coordinates(toCoor.x - mapHalfSide + i, toCoor.y - mapHalfSide + j);
				if (!gameState.loadedCoorsOnMap.contains(gameState.roomId, coor)) {
					mapSet.addCoor(coor);
				} else if (!fromCoor.equals(toCoor)) {
					int fogLayerType = MapHelper.getMapFogLayerType(gameState.landscapeOnMap.get(coor));
					if (fogLayerType > 0) {
						mapSet.addCoor(coor);
					}
				}
			}
		}
		
		return mapSet;
	}
	
	
	private void setPlayerMapUnitsList() {
		// Shows the selected unit's cell, or the cursor cell when nothing is selected.
		Coordinates coor = (currentUnit == null) ? lookCoor : currentUnit.coor;
		
		Unit[] units = new Unit[0];
		int currentUnitIndex = -1;
		if (gameState.unitsOnMap.contains(gameState.roomId, coor)) {
			UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, coor);
			int unitsCoorOwnerId = unitsOnCoor.getOwnerId();
			// Only the player's own stack is listed; a foreign stack leaves this panel empty and
			// is shown in the other panel instead.
			if (unitsCoorOwnerId == gameState.userId) {
				units = unitsOnCoor.getAll();
			}
			if (currentUnit != null) {
				currentUnitIndex = unitsOnCoor.getPlace(currentUnit.id);
			}
		}
		
		playerUnitsPanel.set(units, currentUnitIndex);
	}
	
	
	private void setOtherMapUnitsList() {
		// Lists the stack on the cursor cell only when it belongs to someone else; nothing is
		// marked selected (-1).
		Unit[] units = new Unit[0];
		if (gameState.unitsOnMap.contains(gameState.roomId, lookCoor)) {
			UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, lookCoor);
			int unitsCoorOwnerId = unitsOnCoor.getOwnerId();
			if (unitsCoorOwnerId != gameState.userId) {
				units = unitsOnCoor.getAll();
			}
		}
		
		otherUnitsPanel.set(units, -1);
	}

	
	private void drawMovingPath(RGraphics g, RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings) {
		// Nothing is drawn without a selection, without a way, or for a one-cell path that has no
		// step.
		if (currentUnit == null || movingPathsGroup.hasNoWay()) {
			return;
		}
		
		MapMovingPath currentPath = movingPathsGroup.getCurrentPath();
		if (currentPath.getSize() == 1) {
			return;
		}

		// The bounding box of the path lets the sprites be laid out in a local layer whose origin
		// is the top-left cell of the box.
		int minPathX; 
		int maxPathX; 
		int minPathY;
		int maxPathY;
		{
			Coordinates pathFirstCoor = currentPath.get(0);
			minPathX = pathFirstCoor.x;
			maxPathX = pathFirstCoor.x;
			minPathY = pathFirstCoor.y; 
			maxPathY = pathFirstCoor.y;
			for (int i = 1; i < currentPath.getSize(); ++i) {
				Coordinates pathCoor = currentPath.get(i);
				if (pathCoor.x < minPathX) {
					minPathX = pathCoor.x;
				} else if (pathCoor.x > maxPathX) {
					maxPathX = pathCoor.x;
				}
				if (pathCoor.y < minPathY) {
					minPathY = pathCoor.y;
				} else if (pathCoor.y > maxPathY) {
					maxPathY = pathCoor.y;
				}
			}
		}
		
		RLayersManager moveWaySprites = layerFactory.createLayersManager();
		
		for (int i = 1; i < currentPath.getSize(); ++i) {
			Coordinates prevCoor = currentPath.get(i - 1);
			Coordinates coor = currentPath.get(i);
			
			RSprite sprite;
			
			int horDiff = coor.x - prevCoor.x;
			int verDiff = coor.y - prevCoor.y;
			// Straight steps use the wayNorm image, mirrored or rotated by direction; diagonal
			// steps use wayDiag, oriented by the sign of horDiff * verDiff.
			if (horDiff != 0 && verDiff == 0) {
				sprite = layerFactory.createSprite(Images.wayNorm);
				if (horDiff < 0) {
					sprite.setTransformation(RSpriteTransformation.MIRROR);
				}
			} else if (horDiff == 0 && verDiff != 0) {
				sprite = layerFactory.createSprite(Images.wayNorm);
				if (verDiff < 0) {
					sprite.setTransformation(RSpriteTransformation.MIRROR_ROT90);
				} else {
					sprite.setTransformation(RSpriteTransformation.ROT90);
				}
			} else {
				if (horDiff * verDiff < 0) {
					sprite = layerFactory.createSprite(Images.wayDiag);
					if (horDiff < 0) {
						sprite.setTransformation(RSpriteTransformation.MIRROR_ROT270);
					}
				} else {
					sprite = layerFactory.createSprite(Images.wayDiag);
					if (horDiff < 0) {
						sprite.setTransformation(RSpriteTransformation.MIRROR);
					} else {
						sprite.setTransformation(RSpriteTransformation.ROT90);
					}
				}
			}
			
			// Each sprite is shifted half a cell back toward the previous cell so it straddles the
			// border between the two. Step (3,5) to (4,5) with minPathX 3 gives x = (4 - 3 - 0.5)
			// * cellSize, half a cell.
			double horOffset = (horDiff == 0) ? 0 :
				(horDiff > 0) ? (-0.5) : 0.5;
			double verOffset = (verDiff == 0) ? 0 :
				(verDiff > 0) ? (-0.5) : 0.5;
			int x = RMath.floor((coor.x - minPathX + horOffset) * Images.cellSize);
			int y = RMath.floor((coor.y - minPathY + verOffset) * Images.cellSize);
			sprite.setPosition(x, y);
			
			moveWaySprites.append(sprite);
		}
		
		// The window spans the box in pixels; a box of three by two cells gives 3 * cellSize by 2
		// * cellSize.
		moveWaySprites.setViewWindow(0, 0,
				(maxPathX - minPathX + 1) * Images.cellSize,
				(maxPathY - minPathY + 1) * Images.cellSize);
		
		Coordinates firstCoor = new Coordinates(minPathX, minPathY);
		// The layer is placed at the screen position of the box's top-left map cell, so the local
		// sprite positions line up with the map.
		int x = getCoorDrawingX(drawingSettings, firstCoor);
		int y = getCoorDrawingY(drawingSettings, screenDrawingSettings, firstCoor);
		
		g.drawLayersManager(moveWaySprites, x, y);
	}
	

	private boolean updateAttackUnitAnimationsState() {
		// When the current animation has stopped, the next one is started; after the last one the
		// index goes to -1 and the finish handling runs. The method returns true on every tick a
		// sequence was active, including the one on which it ends.
		if (currentUnitActionAnimationIndex < 0) {
			return false;
		}
		
		if (!unitActionAnimations[currentUnitActionAnimationIndex].isInProgress()) {
			if (currentUnitActionAnimationIndex == unitActionAnimations.length - 1) {
				currentUnitActionAnimationIndex = -1;
				unitActionAnimationsAreFinished();
			} else {
				++currentUnitActionAnimationIndex;
				unitActionAnimations[currentUnitActionAnimationIndex].start();
			}
		}
		
		return true;
	}


	private void drawUnitActionAnimation(RGraphics graphics,
			RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings, UnitActionAnimation unitActionAnimation) {
		// Anchored at the cursor cell's screen position, since the action targets lookCoor.
		if (unitActionAnimation.isInProgress()) {
			int lookCoorX = getCoorDrawingX(drawingSettings, lookCoor);
			int lookCoorY = getCoorDrawingY(drawingSettings, screenDrawingSettings, lookCoor);
			unitActionAnimation.draw(graphics, drawingSettings, 
				lookCoor, lookCoorX, lookCoorY);
		}
	}
	
	
	private void drawOwnerSigns(RGraphics g, RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings) {
		// Sizes derive from the cell: with cellSize 40 the width is 4 and the margin floor(4 *
		// 0.25) = 1. The first sign sits at x + 3 and y + 40 - 4 - 3 = y + 33, and each further
		// unit's sign is 4 + 2 = 6 pixels to the right.
		final int UNIT_OWNER_SIGN_WIDTH = Images.cellSize / 10;
		final int UNIT_OWNER_SIGN_MARGIN_RIGHT = RMath.floor(UNIT_OWNER_SIGN_WIDTH * 0.25);

		
		// Clip to the map body so signs of edge cells are not drawn over the header or footer.
		RRectangle clip = new RRectangle(0,
				screenDrawingSettings.bodyDrawingY,
				drawingSettings.width,
				super.getDrawingHeight(drawingSettings, screenDrawingSettings));
		
		RList drawnCoors = getCoorsWithUnits();
		for (int i = 0; i < drawnCoors.size(); i++) {
			Coordinates coor = (Coordinates) drawnCoors.get(i);

			int x = getCoorDrawingX(drawingSettings, coor) + UNIT_OWNER_SIGN_MARGIN_RIGHT * 3;
			int y = getCoorDrawingY(drawingSettings, screenDrawingSettings, coor)
				+ Images.cellSize - UNIT_OWNER_SIGN_WIDTH - UNIT_OWNER_SIGN_MARGIN_RIGHT * 3;
			
			UnitsOnCoor unitsOnCoor = gameState.unitsOnMap.get(gameState.roomId, coor);
			boolean isCurrentUnitHere = (currentUnit != null && coor.equals(currentUnit.coor));
			RColor baseOwnerSignColor = MapDrawingHelper.getOwnerSignsColor(gameState, unitsOnCoor);
			for (int j = 0; j < unitsOnCoor.getCount(); ++j) {
				final Unit unit = unitsOnCoor.get(j);
				
				RColor ownerSignColor;
				int ownerSignX = x + UNIT_OWNER_SIGN_WIDTH * j + UNIT_OWNER_SIGN_MARGIN_RIGHT * 2 * j;
				int ownerSignY = y;
				int ownerSignWidth;
				int ownerSignHeight;
				
				// the current unit's sign is drawn bigger and highlighted
				if (isCurrentUnitHere && unit.id == currentUnit.id) {
					ownerSignColor = Colors.MAIN; 
					// The enlarged sign grows by two margins and shifts by one margin up and left,
					// so it stays centred on the normal spot.
					int additionalSize = UNIT_OWNER_SIGN_MARGIN_RIGHT * 2;
					ownerSignWidth = UNIT_OWNER_SIGN_WIDTH + additionalSize;
					ownerSignHeight = UNIT_OWNER_SIGN_WIDTH + additionalSize;
					ownerSignX -= UNIT_OWNER_SIGN_MARGIN_RIGHT;
					ownerSignY -= UNIT_OWNER_SIGN_MARGIN_RIGHT;
				} else {
					ownerSignColor = baseOwnerSignColor;
					ownerSignWidth = UNIT_OWNER_SIGN_WIDTH;
					ownerSignHeight = UNIT_OWNER_SIGN_WIDTH; 
				}
				
				g.setColor(ownerSignColor);
				g.fillRectangleInBorders(
						ownerSignX, ownerSignY, ownerSignWidth, ownerSignHeight, clip);
			}
		}
	}
	
	
	private void drawMapCursor(RGraphics g, RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings) {
		// The cursor image shows whether a unit is currently selected.
		g.drawImage((currentUnit == null) ? Images.mapCursorNotSelected : Images.mapCursorSelected,
				getCoorDrawingX(drawingSettings, lookCoor),
				getCoorDrawingY(drawingSettings, screenDrawingSettings, lookCoor));
	}
	
	
	private void drawUnitImages(RGraphics g, RDrawingSettings drawingSettings,
			RScreenDrawingSettings screenDrawingSettings, Coordinates[] excludedCoors) {
		// Each occupied visible cell shows one image: the first unit of its stack, or the selected
		// unit on its own cell.
		RRectangle clip = new RRectangle(0,
				screenDrawingSettings.bodyDrawingY,
				drawingSettings.width,
				super.getDrawingHeight(drawingSettings, screenDrawingSettings));
		
		RList drawnCoors = getCoorsWithUnits();
		for (int i = 0; i < drawnCoors.size(); i++) {
			Coordinates coor = (Coordinates) drawnCoors.get(i);

			if (RArrays.contains(excludedCoors, coor)) {
				continue;
			}
			
			Unit unit;
			if (currentUnit != null && coor.equals(currentUnit.coor)) {
				// the selected unit blinks unless user setting flag 4 is set
				if (RMath.has(gameState.userSettings, 4) 
						|| (RTime.getCurrentMs() - currentUnitAnimationStartTimeMs) % 1600 < 800) {
					unit = currentUnit;
				} else {
					unit = null;
				}
			} else {
				unit = gameState.unitsOnMap.get(gameState.roomId, coor).get(0);
			}
			
			if (unit != null) {
                final int x = getCoorDrawingX(drawingSettings, coor);
                final int y = getCoorDrawingY(drawingSettings, screenDrawingSettings, coor);
                g.drawImageInBorders(UnitTypeHelper.getImage(unit.typeId), x, y, clip);
			}
		}
	}

	
    private RList getCoorsWithUnits() {
        // Scans the visible window centred on lookCoor; nine cells wide with lookCoor.x 20 scans x
        // 16..24.
        int drawnXCellsCount = getDrawnXCellsCount();
        int drawnYCellsCount = getDrawnYCellsCount();

        RList coorsWithUnits = new RList();
        for (int i = 0; i < drawnXCellsCount; i++) {
            for (int j = 0; j < drawnYCellsCount; j++) {
                int coorX = lookCoor.x - drawnXCellsCount / 2 + i;
                int coorY = lookCoor.y - drawnYCellsCount / 2 + j;
                Coordinates coor = new Coordinates(coorX, coorY);
                
                if (gameState.unitsOnMap.contains(gameState.roomId, coor)) {
                    coorsWithUnits.add(coor);
                }
            }
        }
        
        return coorsWithUnits;
    }
	
	
	private void selectObject() {
		// An object of the player's own is matched by user name; only a castle opens a screen.
		// Objects owned by another player open that player's profile, and those owned by "Neutral"
		// do nothing.
		MapObject object = gameState.objectsOnMap.get(gameState.roomId, lookCoor);
		
		String ownerUserId = object.owner;
		if (ownerUserId.equals(gameState.userName)) {
			int objectType = object.type;
			if (objectType == MapObjectType.CASTLE) {
				screensHandler.set(ScreenType.CASTLE);
			}
		} else if (!ownerUserId.equals("Neutral")) {
			screenSwitcher.set(UserProfileScreen.class, ownerUserId);
		}
	}
	

	private void handleMoveUnitsResponse(ResponseData responseData) {
		// Units are relocated first, then new map cells are parsed, then attack results (which may
		// start animations) are handled, and finally the view recentres on the destination.
		updateMovedUnits();
		parseLoadedMap(responseData);
		handleAttackUnitResults(responseData);
		
		// Moving the cursor through showCoor also rebuilds the paths for the still-selected unit.
		showCoor(unitsMovement.toCoor);
		
		// In novice rooms the hint is shown after every completed move.
		if (gameState.roomClass == Consts.NOVICE_ROOM_CLASS) {
			String hint = "Ваши юниты отмечены синими квадратами, нейтральные юниты (мобы) - желтыми, юниты других игроков - красными";
			gameHintsHandler.show(hint);
		}
	}
	
	
	private void handleAttackUnitResponse(ResponseData responseData) {
		updateMovedUnits();
		parseLoadedMap(responseData);
		handleAttackUnitResults(responseData);
		showCoor(unitsMovement.toCoor);
	}


	private void handleAttackUnitResults(ResponseData responseData) {
		// For each result, crystals are added, the items and units to update are queued and an
		// animation is built; the queued data is applied only after the last animation.
		final AttackUnitResult[] attackUnitResults =
			AttackUnitResultsParser.parse(responseData);

		unitActionAnimations = new UnitActionAnimation[attackUnitResults.length];
		for (int i = 0; i < attackUnitResults.length; i++) {
			AttackUnitResult attackUnitResult = attackUnitResults[i];
			
			gameState.crystals += attackUnitResult.crystalsFromAttacker +
				attackUnitResult.crystalsFromDefenders; 
			
			attackUnitResultsGotItems.addAll(attackUnitResult.gotItems);
			
			attackUnitUnitsToUpdate.addAll(attackUnitResult.unitsToUpdate);
			
			unitActionAnimations[i] = unitActionAnimationFactory.create(attackUnitResult);
		}
		
		// If there are no results, nothing is animated, so the selection is refreshed right away
		// instead of at the end of a sequence.
		if (attackUnitResults.length > 0) {
			currentUnitActionAnimationIndex = 0;
			unitActionAnimations[currentUnitActionAnimationIndex].start();
		} else {
			updateCurrentUnitSelection();
		}
	}


    private void updateCurrentUnitSelection() {
        // Looks up the selected unit by id among the user's units, so the fresh object from the
        // game state replaces the old reference.
        RList allUserUnits = gameState.getUserUnits();

        boolean isCurrentUnitAlive = false;
        Unit newCurrentUnit = null;
        
        for (int i = 0; i < allUserUnits.size(); i++) {
            Unit unit = (Unit) allUserUnits.get(i);
            if (unit.id == currentUnit.id) {
                if (unit.hp > 0) {
                    isCurrentUnitAlive = true;
                }
               newCurrentUnit = unit; 
               break;
            }
        }
        
        // The unit stays selected only if it was found with positive hp; a dead or missing unit
        // clears the selection.
        if (isCurrentUnitAlive && newCurrentUnit != null) {
            selectUnit(newCurrentUnit);
        } else {
            removeUnitSelection();
        }
    }
	
	
	/**
	 * Heal responses carry only action results: there is no movement and no map loading.
	 */
	private void handleHealUnitsResponse(ResponseData responseData) {
		handleAttackUnitResults(responseData);
	}
	
	
	/**
	 * Buff responses are handled like heals, with no movement or map loading.
	 */
	private void handleBuffUnitResponse(ResponseData responseData) {
		handleAttackUnitResults(responseData);
	}
	
}
