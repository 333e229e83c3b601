/*
 * Holds the game's shared images and cell sizes as public static fields with no methods, so any
 * class can read or replace them. Until assigned, each image and array is null and each size is
 * zero, and nothing here loads them.
 */
package wte.images;

import regent3000.drawing.RImage;

public class Images {

  public static RImage notice;
  public static RImage fogMinimap;
  public static RImage minimapCursor;

  public static RImage listCursor;
  public static RImage manuscript;
  public static RImage scroll;
  public static RImage coinOfEast;
  /**
   * Paired with minimapLayerImages below, so the map and the minimap each keep their own array of
   * layer images.
   */
  public static RImage[] mapLayerImages;
  public static RImage[] minimapLayerImages;
  public static RImage vampirism;
  public static RImage wayDiag;
  public static RImage wayNorm;
  public static RImage crystal;
  public static RImage mapCursor;

  public static RImage[] achievements;
  /**
   * cellSize and minimapCellSize below are the only fields that are not images, and both default
   * to 0 until assigned.
   */
  public static int cellSize;
  public static RImage hp;
  public static RImage attack;
  public static RImage defense;
  public static RImage mana;
  public static RImage level;
  public static RImage move;
  public static RImage hpRegen;
  public static RImage manaRegen;
  /**
   * Six user-type icons, one field each; TextMessage draws authorTypeImage only when it is
   * non-null, so a type with no icon shows none.
   */
  public static RImage userTypeMainModerator;
  public static RImage userTypeModerator;
  public static RImage userTypeMainMentor;
  public static RImage userTypeMentor;
  public static RImage userTypeHelper;
  public static RImage userTypeAdmin;

  public static RImage overlay;
  public static RImage[] gifts;
  public static RImage debuff;
  public static RImage buff;
  public static RImage castle;
  public static RImage downTerrain;
  public static RImage upTerrain;
  public static int minimapCellSize;
  public static RImage downMinimap;
  public static RImage upMinimap;
  public static RImage mine;
  public static RImage online;
  public static RImage gold;
  public static RImage fog;
  public static RImage attacksNotification;
  public static RImage chatNotification;
  public static RImage clanChatNotification;
  public static RImage messagesNotification;
  public static RImage newsNotification;
  public static RImage selectedButtonBackground;
  public static RImage resistance;
  /**
   * The button, header and menu frames each have four fields: background, horizontal, vertical and
   * corner. Adding another frame style therefore means four new fields.
   */
  public static RImage buttonBackground;
  public static RImage buttonHorizontal;
  public static RImage buttonVertical;
  public static RImage headerBackground;
  public static RImage headerHorizontal;
  public static RImage headerVertical;
  public static RImage menuBackground;
  public static RImage menuHorizontal;
  public static RImage menuVertical;
  public static RImage buttonCorner;
  public static RImage headerCorner;
  public static RImage menuCorner;
  public static RImage loaderSlider;
  public static RImage loaderBody;
  public static RImage loaderSide;
  public static RImage cantMove;
  /**
   * units, smiles and itemsPlaces are arrays, so code reading them must stay within their length
   * once they are assigned.
   */
  public static RImage[] units;
  public static RImage[] smiles;
  public static RImage[] itemsPlaces;

  /**
   * Separate arrays for buff and debuff types, alongside the single buff and debuff images above.
   */
  public static RImage[] buffTypes;
  public static RImage[] debuffTypes;

  /**
   * One field per unit ability icon. The list also holds mapCursorSelected, mapCursorNotSelected
   * and menuItemDefault, which are not abilities.
   */
  public static RImage selfHealingAbility;
  public static RImage extraAttackFromHpAbility;
  public static RImage manaAdditionAbility;
  public static RImage ignoreAbilitiesAbility;
  public static RImage ignoreDefenseAbility;
  public static RImage blockDamageAbility;
  public static RImage buffingAttackAndDefenseAbility;
  public static RImage buffingHpRegenOnAttackAbility;
  public static RImage assassinAbility;
  public static RImage cantAttackObjectsAbility;
  public static RImage debuffingHpRegenOnAttackAbility;
  public static RImage debuffingAttackAndDefenseAbility;
  public static RImage debuffingResistanceAbility;
  public static RImage regenHpAbility;
  public static RImage buffingResistanceAbility;
  public static RImage extraAttackFromDefenseAbility;
  public static RImage scareAbility;
  public static RImage manaBurningAbility;
  public static RImage mapCursorSelected;
  public static RImage mapCursorNotSelected;
  public static RImage itemDropAbility;
  public static RImage wizardAbility;
  public static RImage extraAttackFromManaAbility;
  public static RImage aggressionAbility;
  public static RImage vampirismAbility;
  public static RImage massArenaAbility;
  public static RImage chooseTargetAbility;
  public static RImage poisonAbility;
  public static RImage menuItemDefault;
  public static RImage cancel;
  public static RImage confirm;

}
