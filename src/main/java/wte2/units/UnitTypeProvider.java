/*
 * Resolves a numeric unit id to its UnitType, which holds a display name and an image from
 * Images.units. The table is built once when the class initialises and is only read afterwards.
 * Every id with no entry maps to one shared default type.
 */
package wte2.units;

import java.util.HashMap;
import java.util.Map;

import wte.images.Images;

public class UnitTypeProvider {
	
	/**
	 * Holds ids 1 to 34 only; image indices into Images.units are not in id order and are not
	 * contiguous.
	 */
	private static final Map<Integer, UnitType> idToType = createIdToType();
	
	/**
	 * Reuses Images.units[1], the same image as id 27, so an unknown unit looks like that type on
	 * screen and differs only in its name. This field is initialised after idToType, which is safe
	 * because createIdToType does not read it.
	 */
	private static final UnitType defaultUnitType = new UnitType("Неизвестный юнит", Images.units[1]); 
	
	/**
	 * An id of 0, a negative id or one above 34 returns the shared default instance. Repeated
	 * calls with the same id return the same object.
	 */
	public static UnitType get(int id) {
		return idToType.getOrDefault(id, defaultUnitType);
	}

	/**
	 * Adding a type needs a new unused id and a valid index into Images.units; an index outside
	 * the array would throw during class initialisation and make the whole class unusable.
	 */
	private static Map<Integer, UnitType> createIdToType() {
		Map<Integer, UnitType> map = new HashMap<Integer, UnitType>();

		map.put(1,  new UnitType("Мечник", Images.units[2]));
		map.put(2,  new UnitType("Берсерк", Images.units[17]));
		map.put(3,  new UnitType("Варвар", Images.units[3]));
		map.put(4,  new UnitType("Арбалетчик", Images.units[28]));
		map.put(5,  new UnitType("Лекарь", Images.units[16]));
		map.put(6,  new UnitType("Шаман", Images.units[41]));
		map.put(7,  new UnitType("Чернокнижник", Images.units[42]));
		map.put(8,  new UnitType("Рыцарь", Images.units[4]));
		map.put(9,  new UnitType("Храмовник", Images.units[34]));
		map.put(10, new UnitType("Паладин", Images.units[46]));
		map.put(11, new UnitType("Ассасин", Images.units[27]));
		map.put(12, new UnitType("Рысь", Images.units[7]));
		map.put(13, new UnitType("Волк", Images.units[8]));
		map.put(14, new UnitType("Циклоп", Images.units[14]));
		map.put(15, new UnitType("Тролль", Images.units[21]));
		map.put(16, new UnitType("Дракон", Images.units[23]));
		map.put(17, new UnitType("Обезьяна", Images.units[18]));
		map.put(18, new UnitType("Мумия", Images.units[38]));
		map.put(19, new UnitType("Костяной дракон", Images.units[20]));
		map.put(20, new UnitType("Скорпион", Images.units[36]));
		map.put(21, new UnitType("Феникс", Images.units[37]));
		map.put(22, new UnitType("Змея", Images.units[12]));
		map.put(23, new UnitType("Грифон", Images.units[29]));
		map.put(24, new UnitType("Голем", Images.units[66]));
		map.put(25, new UnitType("Колдун", Images.units[11]));
		map.put(26, new UnitType("Босс", Images.units[33]));
		map.put(27, new UnitType("Егерь", Images.units[1]));
		map.put(28, new UnitType("Всадник", Images.units[39]));
		map.put(29, new UnitType("Орк", Images.units[22]));
		map.put(30, new UnitType("Летучая мышь", Images.units[13]));
		map.put(31, new UnitType("Лучник", Images.units[9]));
		map.put(32, new UnitType("Топорщик", Images.units[5]));
		map.put(33, new UnitType("Оборотень", Images.units[25]));
		map.put(34, new UnitType("Падший ангел", Images.units[24]));
		
		return map;
	}

}
