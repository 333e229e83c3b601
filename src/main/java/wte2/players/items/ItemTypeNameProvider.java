/*
 * Maps item type codes to display names through a map built once when the class loads.
 */
package wte2.players.items;

import java.util.HashMap;
import java.util.Map;

public class ItemTypeNameProvider {
	
	private static final Map<Integer, String> typeIdToName = buildTypeIdToName();
	public static String get(int typeId) {
		// An id that is not in the map, such as 0 or 9, gets a fallback label instead of null, so
		// callers can print the result directly.
		return typeIdToName.getOrDefault(typeId, "Неизвестная");
	}
	
	private static Map<Integer, String> buildTypeIdToName() {
		Map<Integer, String> map = new HashMap<>();
		map.put(ItemType.HELMET, "Шлем");
		map.put(ItemType.TORSO, "Кираса");
		map.put(ItemType.GLOVES, "Перчатки");
		map.put(ItemType.TROUSERS, "Штаны");
		map.put(ItemType.BOOTS, "Ботинки");
		map.put(ItemType.BELT, "Пояс");
		map.put(ItemType.AMULET, "Амулет");
		map.put(ItemType.RING, "Кольцо");
		return map;
	}

}
