/*
 * Draws one item as a single row: its type name in the colour tied to the item's colour code, then
 * an icon and value for each nonzero stat in a caller-chosen colour. The static colour map is
 * built once and shared by all instances. The optional name is returned by getName, so a screen
 * that matches components by name can tell this row apart.
 */
package wte2.players.items;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import regent3000.drawing.RColor;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Colors;
import wte.images.Images;

public class PlayerItemComponent extends RDrawableComponent {

	/**
	 * Colour codes absent from this map fall back to Colors.TEXT in addElements.
	 */
	private static final Map<Integer, RColor> colorIdToValue = buildColorIdToValue();
	
	private final PlayerItem playerItem;
	private final RColor statsColor;
	private final String componentName;
	
	public PlayerItemComponent(PlayerItem playerItem, RColor textColor) {
		this.playerItem = playerItem;
		statsColor = textColor;
		// Empty name, so name-based click handling on a screen treats this row as having no
		// special action.
		componentName = "";
	}
	
	public PlayerItemComponent(PlayerItem playerItem, RColor textColor, String componentName) {
		this.playerItem = playerItem;
		statsColor = textColor;
		this.componentName = componentName;
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		// The colour is switched before the type name and again before the stats, so only the type
		// name shows the item's colour.
		elements.addColor(colorIdToValue.getOrDefault(playerItem.color, Colors.TEXT));
		elements.addString(ItemTypeNameProvider.get(playerItem.type));
		elements.addColor(statsColor);
		// Stats are drawn in this fixed order, which differs from the order they are read from the
		// server.
		addStatIfExists(elements, i -> i.attack, Images.attack);
		addStatIfExists(elements, i -> i.defense, Images.defense);
		addStatIfExists(elements, i -> i.hp, Images.hp);
		addStatIfExists(elements, i -> i.mana, Images.mana);
		addStatIfExists(elements, i -> i.hpRegen, Images.hpRegen);
		addStatIfExists(elements, i -> i.resistance, Images.resistance);
	}
	
	@Override
	public String getName() {
		return componentName;
	}
	
	private void addStatIfExists(RElementsList elements, ToIntFunction<PlayerItem> statFunction, RImage statImage) {
		int statValue = statFunction.applyAsInt(playerItem);
		// Zero stats are skipped entirely, so an item with attack 5 and every other stat at 0
		// shows just its name, one padded attack icon and 5; negative values are still shown.
		if (statValue == 0) {
			return;
		}
		elements.addSpacePadding();
		elements.addRowCenterImage(statImage);
		elements.addSmallPadding();
		elements.addInt(statValue);
	}
	
	/**
	 * The keys are the five ItemColor codes; each value is the display colour for that code.
	 */
	private static Map<Integer, RColor> buildColorIdToValue() {
		Map<Integer, RColor> map = new HashMap<>();
		map.put(ItemColor.GREEN, new RColor(0, 200, 0));
		map.put(ItemColor.BLUE, new RColor(0, 0, 200));
		map.put(ItemColor.PURPLE, new RColor(150, 0, 170));
		map.put(ItemColor.RED, new RColor(200, 0, 0));
		map.put(ItemColor.YELLOW, new RColor(200, 200, 0));
		return map;
	}

}
