/*
 * Maps ability flags to their description text and icon through two maps filled lazily on first
 * use. It also exposes a fixed list of abilities in display order. Each lookup works on a single
 * flag, not a combined mask, and unknown flags get a fallback.
 */
package wte1.units;

import java.util.HashMap;

import regent3000.drawing.RImage;

import wte.images.Images;

public class UnitAbilityHelper {
	/**
	 * Holds twelve flags in display order. COUNTER_ATTACK is not among them and has no description
	 * or image entry, so lookups for it return the fallbacks.
	 */
	private static final int[] ALL_ABILITIES = new int[] {
			UnitAbility.NO_DEFENSE_DAMAGE,
			UnitAbility.VAMPIRISM,
			UnitAbility.WIZARD,
			UnitAbility.DEFENSE_HP_RESTORATION,
			UnitAbility.ITEM_DROP,
			UnitAbility.HEAL,
			UnitAbility.CHOOSE_TARGET,
			UnitAbility.SPLASH,
			UnitAbility.DAMAGE_BACK,
			UnitAbility.SCARE,
			UnitAbility.BUFF,
			UnitAbility.BLOCK_DAMAGE};

	/**
	 * Returns the shared array itself, not a copy.
	 */
	public static int[] getAll() {
		return ALL_ABILITIES;
	}

	/**
	 * Any value without an entry, including a combined mask such as 3, returns the fallback text.
	 */
	public static String getDescription(int ability) {
		initDescriptions();
		if(abilityToDescription.containsKey(ability)) {
			return abilityToDescription.get(ability);
		} else {
			return "Неизвестная способность";
		}
	}

	/**
	 * The fallback is the attack icon, which SPLASH also uses, so the icon alone does not tell
	 * SPLASH apart from an unknown flag.
	 */
	public static RImage getImage(int ability) {
		initImages();
		if(abilityToImage.containsKey(ability)) {
			return abilityToImage.get(ability);
		} else {
			return Images.attack;
		}
	}

	private static final HashMap<Integer, String> abilityToDescription = new HashMap<>();
	private static final HashMap<Integer, RImage> abilityToImage = new HashMap<>();
	/**
	 * An empty map means it has not been filled yet. Once filled, it is never cleared, so the puts
	 * run only once.
	 */
	private static void initDescriptions() {
		if(!abilityToDescription.isEmpty()) return;

		abilityToDescription.put(UnitAbility.NO_DEFENSE_DAMAGE,
				"При нападении не получает урон от защиты противника");
		abilityToDescription.put(UnitAbility.VAMPIRISM,
				"При нападении возвращает себе :хп , равное 30% от нанесенного урона");
		abilityToDescription.put(UnitAbility.WIZARD,
				"Наносит повышенный урон противнику с помощью магии");
		abilityToDescription.put(UnitAbility.DEFENSE_HP_RESTORATION,
				"После обороны восстанавливает себе 30% от полученного урона, если остаётся жив");
		abilityToDescription.put(UnitAbility.ITEM_DROP,
				"За убийство этого юнита вы получите вещь");
		abilityToDescription.put(UnitAbility.HEAL,
				"Лечит, снимает :дебафф");
		abilityToDescription.put(UnitAbility.CHOOSE_TARGET,
				"При нападении выбирает цель на клетке");
		abilityToDescription.put(UnitAbility.SPLASH,
				"При нападении наносит 20% урона юнитам, стоящим на той же клетке что и цель");
		abilityToDescription.put(UnitAbility.DAMAGE_BACK,
				"При обороне наносит нападающему доп. урон, равный 25% от полученного этим юнитом урона");
		abilityToDescription.put(UnitAbility.SCARE,
				"При нападении добавляет противнику дебафф на :атака и :защита");
		abilityToDescription.put(UnitAbility.BUFF,
				"Добавляет цели бафф на :атака или :защита");
		abilityToDescription.put(UnitAbility.BLOCK_DAMAGE,
				"При обороне снижает получаемый урон на 10% от своей защиты");
	}

	private static void initImages() {
		if(!abilityToImage.isEmpty()) return;

		abilityToImage.put(UnitAbility.NO_DEFENSE_DAMAGE, Images.ignoreDefenseAbility);
		abilityToImage.put(UnitAbility.VAMPIRISM, Images.vampirismAbility);
		abilityToImage.put(UnitAbility.WIZARD, Images.wizardAbility);
		// HEAL below shares this same regeneration icon.
		abilityToImage.put(UnitAbility.DEFENSE_HP_RESTORATION, Images.hpRegen);
		abilityToImage.put(UnitAbility.ITEM_DROP, Images.itemDropAbility);
		abilityToImage.put(UnitAbility.HEAL, Images.hpRegen);
		abilityToImage.put(UnitAbility.CHOOSE_TARGET, Images.chooseTargetAbility);
		abilityToImage.put(UnitAbility.SPLASH, Images.attack);
		abilityToImage.put(UnitAbility.DAMAGE_BACK, Images.defense);
		abilityToImage.put(UnitAbility.SCARE, Images.scareAbility);
		abilityToImage.put(UnitAbility.BUFF, Images.buff);
		abilityToImage.put(UnitAbility.BLOCK_DAMAGE, Images.blockDamageAbility);
	}
}
