/*
 * Holds the Russian labels for menu items and actions as string constants, with no methods. Each
 * is a static final String literal, so the compiler inlines it into every class that uses it, and
 * changing a label means rebuilding those classes too.
 */
package wte.menus;

public class MenuStrings {

  /**
   * Any of these can be passed straight to MenuHandler.createMenu(String...), which sets them as
   * the menu list.
   */
  public static final String MAIN_MODERATORS = "Старшие модераторы";
  public static final String MODERATORS = "Модераторы";
  public static final String EXIT_FROM_GAME = "Выход из игры";
  public static final String FRIENDS = "Друзья";
  public static final String IN_IGNORING = "В игноре";
  public static final String CREATE_ROOM = "Создать комнату";
  public static final String LEAVE_RAID = "Покинуть рейд";
  public static final String LEAVE_ROOM = "Покинуть комнату";
  public static final String INCOMING_MESSAGES = "Входящие";
  public static final String OUTGOING_MESSAGES = "Исходящие";
  public static final String BANNED = "Забаненные";
  public static final String DELETED_MESSAGES = "Удалённые";
  public static final String COMMUNICATION = "Общение";
  public static final String PLAYERS = "Игроки";
  public static final String DIALOGS = "Диалоги";
  public static final String GENERAL_CHAT = "Общий чат";
  public static final String CLAN_CHAT = "Чат клана";
  public static final String FORUM = "Форум";
  public static final String WRITE = "Написать";
  /**
   * WARN is Пред without a dot, while PREVIOUS below is Пред. with one, so equals treats them as
   * different strings and they must not be swapped.
   */
  public static final String WARN = "Пред";
  public static final String ANSWER = "Ответить";
  public static final String EXCLUDE = "Исключить";
  public static final String BAN = "Бан";
  public static final String PLAYER_PROFILE = "Профиль игрока";
  public static final String RELOGIN = "Перезайти";
  public static final String UPDATE_GAME_CLIENT = "Обновить клиент игры";
  public static final String EQUIP_ITEM = "Надеть вещь";
  public static final String UPDATE = "Обновить";
  public static final String ITEMS = "Вещи";

  public static final String PREVIOUS = "Пред.";
  public static final String NEXT = "След.";
  public static final String RATING_ARMY_POWER = "Сила армии";
  public static final String RATING_GOLD_FOR_BATTLE = "Золото за бой";
  /**
   * HIDE_UNITS_PANELS and SHOW_UNITS_PANELS are separate constants, so code that shows one or the
   * other has to pick between them by its own state.
   */
  public static final String HIDE_UNITS_PANELS = "Скрыть панели юнитов";
  public static final String SHOW_UNITS_PANELS = "Показать панели юнитов";
  public static final String RESTORE_UNITS_ENERGY = "Восстановить силы";
  public static final String CREATE_ITEM_OF_EAST = "Создать вещь Востока";
  public static final String EXIT = "Выход";
  public static final String NOTIFICATIONS = "Уведомления";
  public static final String RAIDS = "Рейды";
  public static final String NEWS = "Новости";
  public static final String TELEPORT_UNIT = "Телепорт юнита";

}
