/*
 * Equips or unequips an item on a unit. It rebuilds the item array, applies or removes the item's
 * attack, defense and max hp bonuses, then re-sorts the units on that coordinate.
 */
package wte1.units;

import regent3000.core.RArrays;

import wte1.items.Item;

public class UnitItemsHelper {
	public static void equipItem(UnitsOnCoor battledUnits, Unit unit, Item item) {
		// Appends the item at the end of a new array one longer. Current hp is not changed, only
		// maxHp.
		Item[] unitItems = new Item[unit.items.length + 1];
		RArrays.copy(unit.items, 0, unitItems, 0, unit.items.length);
		unitItems[unit.items.length] = item;
		unit.items = unitItems;
		unit.attack += item.attack;
		unit.defense += item.defense;
		unit.maxHp += item.hp;
		battledUnits.sortUnits();
	}

	/**
	 * The item must be on the unit exactly once by id. An absent id makes the loop write past the
	 * shorter array.
	 */
	public static void unequipItem(UnitsOnCoor battledUnits, Unit unit, Item item) {
		Item[] unitItems = new Item[unit.items.length - 1];
		int j = 0;
		for(int i = 0; i < unit.items.length; i += 1) {
			if(unit.items[i].id != item.id) {
				unitItems[j] = unit.items[i];
				j += 1;
			}
		}
		unit.items = unitItems;
		unit.attack -= item.attack;
		unit.defense -= item.defense;
		unit.maxHp -= item.hp;
		battledUnits.sortUnits();
	}
}
