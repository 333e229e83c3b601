/*
 * Holds the game's fixed user-facing text as compile-time constants, mostly Russian labels, and
 * also the parallel arrays used to title ratings and list ban reasons. Nothing here keeps state or
 * needs calls in any order; the rules that matter are that the arrays are read by position, so
 * their order and length carry meaning.
 */
package wte.common;

/**
 * Only public static final members, so users read values through the class name and never need an
 * instance.
 */
public class Strings {
	
	public static final String VK_GROUP = "vk.com/examplegroup";
	public static final String EMAIL = "Email";
	/**
	 * EMAIL holds the label word itself rather than an address, unlike the two contact strings
	 * around it.
	 */
	public static final String SITE = "www.game.example";
	
	public static final String BACK = "Назад";
	/**
	 * TO and FOR are lowercase fragments with no surrounding spaces, so any code that splices them
	 * into a phrase must add its own spacing.
	 */
	public static final String TO = "на";
	
	public static final String MENU = "Меню";
	public static final String UNIT = "юнит";
	public static final String UNITS = "Юниты";
	/**
	 * The seven ban reasons from here to BAN_SPAM are lowercase while BAN_CUSTOM_REASON is
	 * capitalised, so they read as inline words while the custom entry reads as a standalone
	 * choice.
	 */
	public static final String BAN_FILTHY = "мат";
	public static final String BAN_INSULTS = "оскорбления";
	public static final String BAN_FLOOD = "флуд";
	public static final String BAN_CAPS = "капс";
	public static final String BAN_ACC_TRADING = "обмен/продажа аккаунтов";
	public static final String BAN_ADV = "реклама";
	public static final String BAN_SPAM = "спам";
	public static final String BAN_CUSTOM_REASON = "Другая причина";
	public static final String UNBAN = "Разбанить";
	
	public static final String ADD = "Добавить";
	public static final String NOT_FINISHED_YET = "Ещё не закончена";
	public static final String FOR = "за";
	public static final String OWNER = "Владелец";
	public static final String TO_CANCEL = "Отменить";
	public static final String CANCEL_DEAL = "Отменить сделку";
	public static final String MAKE_DEAL = "Заключить сделку";
	public static final String CLOSE = "Закрыть";
	
	/**
	 * These three are colon-prefixed tokens of the same form as the one inside
	 * HINT_YOUR_ACHIEVEMENTS, not readable words, so renaming them changes the token text itself.
	 */
	public static final String CRYSTAL_IMAGE = ":crystal";
	public static final String GOLD_IMAGE = ":gold";
	public static final String LEVEL_IMAGE = ":lvl";
	public static final String LEVEL_SHORT = "ур.";
	public static final String PLACE = "место";
	
	public static final String WTE1_PARTICLES_OF_EAST = "WTE1 частицы Востока";
	public static final String WTE2_PARTICLES_OF_EAST = "WTE2 частицы Востока";
	public static final String COINS_OF_EAST = "МВ";
	public static final String CREATE_ITEM_OF_EAST = "Создать вещь Востока";
	public static final String FOR_COINS_OF_EAST = "За монеты Востока";
	public static final String NOT_ENOUGH_PARTICLES_OF_EAST = "Недостаточно частиц Востока";
	
	public static final String ATTACK = "Атака";
	public static final String GO_TO = "Перейти";
	public static final String ORGANIZE_DEFENSE = "Организовать оборону";
	public static final String EDIT_HEADER = "Изменить заголовок";
	public static final String DELETE = "Удалить";
	public static final String GIVE_GIFT = "Сделать подарок";
	public static final String DOF_START_WAVE_NUMBER = "Номер стартовой волны";
	public static final String SKILL = "Мастерство";
	public static final String DEFENSE = "Защита";
	public static final String ACCOUNT_SETTINGS = "Настройки аккаунта";
	public static final String SMILES_LIST = "Список смайлов";
	/**
	 * The version number also appears in FULL_VERSION; the two literals are separate, so updating
	 * one leaves the other unchanged.
	 */
	public static final String VERSION_CHANGES = "Изменения в версии 96";
	
	public static final String WTE1 = "WTE 1";
	public static final String WTE2 = "WTE 2";
	public static final String NOT_ENOUGH_MANA = "Недостаточно маны";
	public static final String NOT_ENOUGH_GOLD = "Недостаточно золота";
	public static final String RESTART = "Начать заново";
	public static final String NOT_ENOUGH_RESOURCES = "Недостаточно ресурсов";
	public static final String NOT_ENOUGH_ITEM_PARTICLES = "Недостаточно частиц вещей";
	
	public static final String CHOOSE_ITEM_TYPE = "Выберите тип вещи";
	public static final String CHOOSE = "Выбрать";
	public static final String NEED_TO_SELECT_AT_LEAST_ONE_UNIT = "Необходимо выбрать хотя бы одного юнита";
	
	public static final String UPGRADE_TO = "Улучшить до";
	public static final String TO_FREE = "Освободить";
	public static final String RETURN_UNITS = "Вернуть юнитов";
	public static final String SAVE_DEFENSE = "Сохранить оборону";
	
	public static final String CLAN_ACTIONS = "Клановые действия";
	public static final String DELETE_PARTITION = "Удалить раздел";
	public static final String EDIT = "Редактировать";
	
	public static final String PARTITION_HEADER = "Название раздела";
	
	/**
	 * Indexed by rating number, not by menu position, and must keep the same length of twelve as
	 * RATINGS_DESCRIPTIONS so that index i names the same rating in both. Empty strings at 0, 4,
	 * 7, 8, 9 and 10 mark numbers with no header, for example index 11 gives the army power rating
	 * whose description is unit power and player.
	 */
	public static final String[] RATINGS_HEADERS =
		{"", 
		"Рейтинг юнитов", 
		"Рейтинг замков",
		"Рейтинг опыта армий",
		"",
		"Рейтинг армий кланов",
		"Рейтинг армий в клане",
		"",
		"",
		"",
		"",
		"Рейтинг силы армий"
		};
	
	/**
	 * Unlike the headers, index 4 and 7 to 10 carry text here, so a description can exist where
	 * its header is empty; entry 4 is particle income, player.
	 */
	public static final String[] RATINGS_DESCRIPTIONS = 
		{"", 
		"опыт, уровень, тип, игрок",
		"сумма уровней зданий, игрок",
		"сумма опыта войск, игрок", 
		"доход частиц, игрок",
		"сумма опыта(тысяч) войск, клан",
		"сумма опыта войск, игрок",
		"кол-во очков, игрок",
		"кол-во очков, игрок",
		"кол-во очков, игрок, достижения",
		"пройденный уровень, игрок", 
		"Сила войск, игрок" 
		};
	
	/**
	 * Positions here are menu order, not rating numbers: position 3 is the clan armies rating,
	 * which sits at index 5 in RATINGS_HEADERS, and the rating of armies within a clan is left
	 * out. The final entry repeats the text of BACK as its own literal, so changing BACK does not
	 * change it.
	 */
	public static final String[] RATINGS_HEADERS_MENU_LIST = 
		{"Рейтинг юнитов", 
		"Рейтинг замков",
		"Рейтинг опыта армий",
		"Рейтинг армий кланов",
		"Рейтинг силы армий",
		"Назад"
		};
	
	public static final String CHAT_NOTIFICATION = "Уведомление о новых сообщениях в чатах";
	public static final String CHAT_NOTIFICATION_DESC = "Отображение уведомлений о наличии новых сообщений в общем и клановом чатах";  
	
	public static final String PERSONAL_MESSAGES_READING="Чтение личных сообщений";
	public static final String MESSAGES_WRITING_AND_DELETING="Отправка/удаление сообщений";  
	public static final String MULTIPLE_TARGETS_MAGIC = "Массовый урон"; 
	public static final String SINGLE_TARGET_MAGIC = "По одной цели"; 
	public static final String TURNED_ON = "Включено";
	public static final String TURNED_OFF = "Отключено";
	
	public static final String NEW_PRICE_MUST_BE_HIGHER_THAN_OLD = "Новая цена должна быть больше старой"; 
	/**
	 * Built from the constants above in a fixed order of eight entries with the custom reason
	 * last, so a position in this array picks the reason, and inserting an entry shifts every
	 * later position.
	 */
	public static final String[] BAN_REASONS = 
		{BAN_FILTHY, BAN_INSULTS, BAN_FLOOD, BAN_CAPS, BAN_ACC_TRADING, BAN_ADV, BAN_SPAM, BAN_CUSTOM_REASON};
	public static final String FRIEND_VICE_LIMITS = "Ограничения заместителя"; 
	
	public static final String MIN_SCROLL_POWER = "Мин. сила свитка";
	public static final String RESURRECTION = "Воскрешение";
	public static final String HP = "Здоровье";
	
	public static final String TRANSFER_CLAN = "Передать клан";
	
	public static final String CHANGE_CLAN_RIGHTS = "Изменить права";
	public static final String CHANGE_CURRENT_DEFENSE = "Изменить текущую";
	public static final String FORTRESS = "Крепость";
	
	public static final String UNITS_AGGRESSIVENESS = "Агрессивность юнитов";
	
	public static final String SHOW_USER_DEFENSE = "Показать оборону игрока";
	public static final String CHANGE_PRICE = "Изменить цену";
	public static final String COUNT = "Количество";  
	public static final String UNITS_LIST_MODIFYING="Наем/увольнение юнитов";  
	public static final String SUCCESSFULLY_DONE="Успешно сделано"; 
	
	public static final String TEXT = "Текст";
	
	public static final String GOT_PARTICLES = "Собрано частиц"; 
	public static final String MASS_ARENA = "Массовая арена"; 
	public static final String RATING = "Рейтинг";  
	public static final String TO_FIGHT_FOR_NEXT_PLACE = "Сразиться за след. место";  
	public static final String PLACE_IN_RATING = "Место в рейтинге";  
	
	public static final String SHOW_YOUR_CASTLE="Показать ваш замок";
	public static final String INCOME="доход"; 

	public static final String FORBIDDEN_ACTIONS = "Запрещённые действия";  
	public static final String CONTINUE_ATTACK = "Продолжить атаку"; 
	public static final String PARTITION_IS_NOT_FILLED_YET = "Раздел ещё не заполнен";
	public static final String CREATE_PARTITION = "Создать раздел";
	
	public static final String TYPE = "Тип";
	public static final String WALLET_NUMBERS = "Номера кошельков";
	public static final String PAYMENTS_HISTORY = "История платежей";
	public static final String REGISTER_PAYMENT = "Зарегистрировать платеж";
	public static final String RESOURCES = "Ресурсы";
	
	/**
	 * Repeats the number inside VERSION_CHANGES as an independent literal.
	 */
	public static final String FULL_VERSION="Версия 96";

	public static final String YOUR_ITEMS="Ваши вещи";  
	
	public static final String INCORRECT_VALUE = "Недопустимое значение";

	public static final String TO_CONTINUE = "Продолжить";
	public static final String PURCHASE_INFO = "Информация о покупке";  
	
	/**
	 * Quotes around the button name are escaped, and the text contains a colon token and a
	 * reference to the Menu, so its wording must stay in step with MENU and the achievements
	 * button label.
	 */
	public static final String HINT_YOUR_ACHIEVEMENTS = "За достижения вы получаете монеты Востока :восток . Статус достижений обновляется только вручную: при переходе к подробной информации о достижении и при нажатии \"Обновить все достижения\" в Меню";
	
	public static final String GO_TO_LAST_YOUR_MESSAGE = "К послед. своему";
	/**
	 * These rating names duplicate entries of RATINGS_HEADERS as separate literals; equal literals
	 * are interned to one object by Java, but editing one in source does not update the others.
	 */
	public static final String UNITS_RATING = "Рейтинг юнитов";
	public static final String ARMIES_EXP_RATING = "Рейтинг опыта армий";
	

	public static final String CONFIRM="Подтвердить";
	
	/**
	 * Same duplication as above: these match indices 5, 6 and 11 of RATINGS_HEADERS.
	 */
	public static final String CLAN_ARMIES_RATING = "Рейтинг армий кланов";
	public static final String ARMIES_IN_CLAN_RATING = "Рейтинг армий в клане";
	public static final String ARMY_POWER_RATING = "Рейтинг силы армий";
	
	
	/**
	 * Matches index 2 of RATINGS_HEADERS and the second menu entry.
	 */
	public static final String CASTLES_RATING = "Рейтинг замков";
	
	public static final String CREATE = "Создать";
	public static final String TO_FIGHT_FOR = "Сразиться за";
	
	public static final String ROOM_IS_FINISHED = "Комната завершена";
	public static final String START_PLACEMENT = "Начать расстановку";
	
	public static final String JOIN_CLAN="Вступить в клан";  
	public static final String INVITE_TO_CLAN="Пригласить";
	public static final String CLAN="Клан";
	

	/**
	 * Lowercase plural form for use after a number, distinct from the capitalised UNITS and the
	 * singular UNIT.
	 */
	public static final String OF_UNITS="юнитов";
	
	public static final String DECLINE = "Отклонить";
	
	public static final String LEVEL = "Уровень";
	
	public static final String CHANGE_PASSWORD = "Изменить пароль";
	
	public static final String CREATION_TIME = "Время создания";
}
