/*
 * Maps unit ability flags to their icons and descriptions through two lookup tables built once
 * when the class initialises and only read afterwards. The keys are the eighteen powers of two
 * from 1 to 131072, so several abilities can be packed into one int mask. getImage and
 * getDescription look up a single flag and fall back to a default. getImages takes a whole mask
 * and returns the icon of every ability it contains.
 */
package wte2.units;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import regent3000.core.RMath;
import regent3000.drawing.RImage;

import wte.images.Images;

public class UnitAbilityContextProvider {

	/**
	 * Keyed by single ability flag; each key is a distinct power of two, so, for example, flags 1
	 * and 8 combine into the mask 9.
	 */
	private static final Map<Integer, RImage> abilityToImage  = createAbilityToImage ();
	private static final Map<Integer, String> abilityToDescription = createAbilityToDescription();
	
	/**
	 * A flag with no entry, such as 0 or a combined mask like 9, gets the chooseTargetAbility
	 * icon, the same one stored for flag 8.
	 */
	public static RImage getImage(int ability) {
		return abilityToImage.getOrDefault(ability, Images.chooseTargetAbility);
	}
	
	/**
	 * Walks UnitAbility.ALL_ABILITIES in its own order and keeps the icon of each ability for
	 * which RMath.has(abilities, ability) holds, so the list order follows that array rather than
	 * the numeric order of the flags. A mask that selects nothing yields an empty list, never
	 * null.
	 */
	public static List<RImage> getImages(int abilities) {
		List<RImage> list = new ArrayList<RImage>();
		
		for (int ability : UnitAbility.ALL_ABILITIES) {
			if (RMath.has(abilities, ability)) {
				// Uses plain get rather than getOrDefault, so an ability missing from the image
				// table adds null to the list.
				list.add(abilityToImage.get(ability));
			}
		}
		
		return list;
	}
	
	public static String getDescription(int ability) {
		// Any value without an entry, including combined masks, gets this fixed fallback text.
		return abilityToDescription.getOrDefault(ability, "Неизвестная способность");
	}
	
	/**
	 * Keys here must stay the same set as in createAbilityToDescription so that every flag has
	 * both an icon and a text.
	 */
	private static Map<Integer, RImage> createAbilityToImage () {
		Map<Integer, RImage> map = new HashMap<Integer, RImage>();
		
		map.put(1,      Images.aggressionAbility);
		map.put(2,      Images.extraAttackFromHpAbility);
		map.put(4,      Images.extraAttackFromDefenseAbility);
		map.put(8,      Images.chooseTargetAbility);
		map.put(16,     Images.buffingHpRegenOnAttackAbility);
		map.put(32,     Images.buffingAttackAndDefenseAbility);
		map.put(64,     Images.debuffingAttackAndDefenseAbility);
		map.put(128,    Images.blockDamageAbility);
		map.put(256,    Images.ignoreAbilitiesAbility);
		map.put(512,    Images.selfHealingAbility);
		map.put(1024,   Images.debuffingHpRegenOnAttackAbility);
		map.put(2048,   Images.scroll);
		map.put(4096,   Images.manaAdditionAbility);
		map.put(8192,   Images.extraAttackFromManaAbility);
		map.put(16384,  Images.manaBurningAbility);
		map.put(32768,  Images.vampirism);
		map.put(65536,  Images.buffingResistanceAbility);
		map.put(131072, Images.debuffingResistanceAbility);

		return map;
	}

	private static Map<Integer, String> createAbilityToDescription () {
		Map<Integer, String> map = new HashMap<Integer, String>();
		
		map.put(1,
				"При нападении дополнительно наносит 20% атаки другим противникам (с учетом их защиты)");
		map.put(2,
				"При нападении увеличивает атаку на 10% от своего здоровья");
		map.put(4,
				"При нападении увеличивает атаку на 20% от своей защиты");
		map.put(8,
				"При нападении 40% атаки гарантированно проходит сквозь защиту противника");
		map.put(16,
				"Перед нападением даёт \"получение здоровья при нападении\" союзникам на 2 хода на 5% от своего здоровья");
		map.put(32,
				"Перед нападением увеличивает союзникам атаку и защиту на 2 хода на 10% от своей защиты");
		map.put(64,
				"Перед нападением уменьшает противнику атаку и защиту на 3 хода на 10% от своей атаки");
		map.put(128,
				"Снижает получаемый урон на 10% от своей защиты");
		map.put(256,
				"При обороне наносит нападающему урон, равный 30% от своей защиты");
		map.put(512,
				"Перед нападением получает здоровье, равное 5% от своего здоровья");
		map.put(1024,
				"Перед нападением даёт \"уменьшение здоровья при нападении\" противнику на 3 хода на 20% от своей атаки");
		// Unlike most entries, this effect is based on base defense, which leaves out current
		// buffs and debuffs.
		map.put(2048,
				"При нападении усиляет наложенные на него баффы и ослабляет дебаффы на 30% от своей базовой (без учета баффов и дебаффов) защиты");
		map.put(4096,
				"Перед нападением увеличивает ману союзникам на 5% от своей маны");
		map.put(8192,
				"При нападении увеличивает атаку на 10% от своей маны. Начальная мана увеличена на \"10 x уровень битвы\"");
		map.put(16384,
				"Перед нападением сжигает противнику 5 маны");
		map.put(32768,
				"При нападении получает здоровье, равное 10% нанесенного урона основному противнику");
		map.put(65536,
				"Перед нападением увеличивает союзникам сопротивление на 2 хода на 10% от своей защиты");
		map.put(131072,
				"Перед нападением уменьшает противнику сопротивление на 3 хода на 10% от своей атаки");
		
		return map;
	}
}
