/*
 * Loads game artwork through a supplied RImageFactory and stores each result in static fields and
 * arrays of Images, so other code reads pictures from there. Three public entry points cover the
 * main set, the ability icons and the optional menu icons. Each entry point is guarded by a null
 * check on the first field it assigns, so repeat calls return at once. Every image passes through
 * createImage, which asks the factory by name. Menu icons are also registered in
 * RMenuImagesRepository with the labels they go with, after a default icon has been set there.
 */
package wte.images;

import regent3000.drawing.RImage;
import regent3000.drawing.RImageFactory;
import regent3000.drawing.menu.RMenuImagesRepository;

import wte.common.Consts;

/**
 * Holds no images itself; its only state is the factory, and all output goes to static Images
 * fields.
 */
public class ImagesLoader {
	/**
	 * Source of every RImage created here; set once in the constructor and used only by
	 * createImage.
	 */
	private final RImageFactory imageFactory;

	/**
	 * No images are requested here; loading starts only when one of the create methods is called.
	 */
	public ImagesLoader(RImageFactory imageFactory) {
		this.imageFactory = imageFactory;
	}

	/**
	 * Fills most of Images, including the layer and unit arrays and two cell sizes taken from
	 * image widths. The sizes are computed last because they read images loaded earlier in the
	 * method.
	 */
	public void createMainImages() {
		// downTerrain is the first field assigned below, so once a call has passed this point, any
		// later call returns here without asking the factory again.
		if (Images.downTerrain != null) { // already loaded
			return;
		}

		Images.downTerrain = createImage("terrain1");
		Images.upTerrain = createImage("terrain2");
		Images.fog = createImage("fog");
		// The array is positional: index 0 is fog, 1 the upper terrain and 2 the lower terrain;
		// reordering it changes what each index refers to.
		Images.mapLayerImages = new RImage[]{Images.fog, Images.upTerrain, Images.downTerrain};
		Images.mapCursor = createImage("map_cursor");
		Images.mapCursorNotSelected = createImage("map_cursor_not_selected");
		Images.mapCursorSelected = createImage("map_cursor_selected");
		Images.downMinimap = createImage("minimap1");
		Images.upMinimap = createImage("minimap2");
		Images.fogMinimap = createImage("fog_minimap");
		// Uses the same order as mapLayerImages, fog then upper then lower, so index i names the
		// same layer in both arrays.
		Images.minimapLayerImages = new RImage[]{Images.fogMinimap, Images.upMinimap, Images.downMinimap};
		Images.minimapCursor = createImage("minimap_cursor");
		Images.castle = createImage("castle");
		Images.wayNorm = createImage("way_norm");
		Images.wayDiag = createImage("way_diag");
		// The unit array gets one slot per mapping entry. The loop starts at 1, so slot 0 is never
		// filled and stays null.
		Images.units = new RImage[Consts.unitsImagesMapping.length];
		for (int i = 1; i < Images.units.length; i++) {
			// a non-zero mapping reuses the image of another unit
			final short mappedIndex = Consts.unitsImagesMapping[i];
			if (mappedIndex == 0) {
				// Only unmapped entries cost a factory call, and the name is built from the slot
				// number, so entry 3 asks for "unit3".
				Images.units[i] = createImage("unit" + i);
			} else {
				Images.units[i] = Images.units[mappedIndex];
			}
		}
		Images.itemsPlaces = new RImage[4];
		// The file suffix counts from 1 while the array index starts at 0, so item_place1 lands in
		// itemsPlaces[0] and item_place4 in itemsPlaces[3]. The same shift holds for the achiev,
		// sm and gift loops below.
		for (int i = 1; i <= Images.itemsPlaces.length; i++) {
			Images.itemsPlaces[i - 1] = createImage("item_place" + i);
		}
		Images.achievements = new RImage[4];
		for (int i = 1; i <= Images.achievements.length; i++) {
			Images.achievements[i - 1] = createImage("achiev" + i);
		}
		// The array length fixes how many numbered images are requested: 21 smiles means sm1
		// through sm21.
		Images.smiles = new RImage[21];
		for (int i = 1; i <= Images.smiles.length; i++) {
			Images.smiles[i - 1] = createImage("sm" + i);
		}

		Images.gifts = new RImage[13];
		for (int i = 1; i <= Images.gifts.length; i++) {
			Images.gifts[i - 1] = createImage("gift" + i);
		}

		Images.attack = createImage("attack");
		Images.defense = createImage("defense");
		Images.hp = createImage("hp");
		Images.hpRegen = createImage("hp_regen");
		Images.resistance = createImage("resistance");
		Images.vampirism = createImage("vamp");
		Images.move = createImage("move");
		Images.gold = createImage("gold");
		Images.crystal = createImage("crystal");
		Images.mana = createImage("mana");
		Images.manaRegen = createImage("mana_regen");
		Images.coinOfEast = createImage("coin");
		Images.confirm = createImage("confirm");
		Images.cancel = createImage("cancel");
		Images.level = createImage("level");
		Images.listCursor = createImage("list_cursor");
		Images.scroll = createImage("scroll");
		Images.menuBackground = createImage("menu_bg");
		Images.menuVertical = createImage("menu_vert");
		Images.menuHorizontal = createImage("menu_hor");
		Images.menuCorner = createImage("menu_corner");
		Images.buttonBackground = createImage("button_bg");
		Images.selectedButtonBackground = createImage("button_sel_bg");
		Images.buttonVertical = createImage("button_vert");
		Images.buttonHorizontal = createImage("button_hor");
		Images.buttonCorner = createImage("button_corner");
		Images.loaderSide = createImage("loader_side");
		Images.loaderBody = createImage("loader_body");
		Images.loaderSlider = createImage("loader_slider");
		Images.messagesNotification = createImage("messages_notif");
		Images.attacksNotification = createImage("attacks_notif");
		Images.newsNotification = createImage("news_notif");
		Images.notice = createImage("notices_notif");
		Images.buff = createImage("buff");
		Images.debuff = createImage("debuff");
		Images.userTypeAdmin = createImage("user_admin");
		Images.userTypeModerator = createImage("user_md");
		Images.userTypeMainModerator = createImage("user_main_md");
		Images.userTypeHelper = createImage("user_helper");
		Images.userTypeMentor = createImage("user_mentor");
		Images.userTypeMainMentor = createImage("user_main_mentor");
		Images.headerBackground = createImage("header_bg");
		Images.headerVertical = createImage("header_vert");
		Images.headerHorizontal = createImage("header_hor");
		Images.headerCorner = createImage("header_corner");
		Images.manuscript = createImage("manuscript");
		Images.mine = createImage("mine");
		Images.overlay = createImage("overlay");
		Images.online = createImage("online");
		Images.cantMove = createImage("cant_move");
		Images.chatNotification = createImage("chat_notif");
		Images.clanChatNotification = createImage("clan_chat_notif");

		// Both arrays hold the attack and defense images already loaded above rather than new
		// ones, so each buff or debuff type shares its icon with the matching stat.
		Images.buffTypes = new RImage[] { Images.attack, Images.defense };
		Images.debuffTypes = new RImage[] { Images.attack, Images.defense };

		// The map cell size is the castle image width; for instance, a castle 32 pixels wide gives
		// cellSize 32. The minimap cell size is the minimap cursor width, so swapping either image
		// changes these sizes.
		Images.cellSize = Images.castle.getWidth();
		Images.minimapCellSize = Images.minimapCursor.getWidth();
	}

	/**
	 * Reads no images from the main set, so it can be called on its own and in any order relative
	 * to createMainImages.
	 */
	public void createAbilitiesImages() {
		// aggressionAbility is assigned first, so it marks this whole group as loaded.
		if (Images.aggressionAbility != null) { // already loaded
			return;
		}

		Images.aggressionAbility = createImage("a_aggression");
		Images.assassinAbility = createImage("a_assassin");
		Images.blockDamageAbility = createImage("a_block_damage");
		Images.cantAttackObjectsAbility = createImage("a_cant_attack_objects");
		Images.chooseTargetAbility = createImage("a_choose_target");
		Images.ignoreAbilitiesAbility = createImage("a_ignore_abilities");
		Images.ignoreDefenseAbility = createImage("a_ignore_defense");
		Images.itemDropAbility = createImage("a_item_drop");
		Images.massArenaAbility = createImage("a_mass_arena");
		Images.poisonAbility = createImage("a_poison");
		Images.regenHpAbility = createImage("a_regen_hp");
		Images.scareAbility = createImage("a_scare");
		Images.vampirismAbility = createImage("a_vampirism");
		Images.wizardAbility = createImage("a_wizard");
		Images.extraAttackFromHpAbility = createImage("a_extra_attack_from_hp");
		Images.extraAttackFromDefenseAbility = createImage("a_extra_attack_from_defense");
		Images.buffingHpRegenOnAttackAbility = createImage("a_buffing_hp_regen_on_attack");
		Images.buffingAttackAndDefenseAbility = createImage("a_buffing_attack_and_defense");
		Images.debuffingAttackAndDefenseAbility = createImage("a_debuffing_attack_and_defense");
		Images.selfHealingAbility = createImage("a_self_healing");
		Images.debuffingHpRegenOnAttackAbility = createImage("a_debuffing_hp_regen_on_attack");
		Images.manaAdditionAbility = createImage("a_mana_addition");
		Images.extraAttackFromManaAbility = createImage("a_extra_attack_from_mana");
		Images.manaBurningAbility = createImage("a_mana_burning");
		Images.buffingResistanceAbility = createImage("a_buffing_resistance");
		Images.debuffingResistanceAbility = createImage("a_debuffing_resistance");
	}

	/**
	 * Registers menu icons only when the factory reports that the default icon exists; otherwise
	 * nothing reaches the repository. Each icon is registered with every label it belongs to.
	 */
	public void createMenuImages() {
		if (Images.menuItemDefault != null) { // already loaded
			return;
		}

		// The field is assigned before the existence check. When menu images are unavailable it is
		// still non-null, so later calls stop at the guard above without retrying.
		Images.menuItemDefault = createImage("m_default");
		// The factory can return an RImage for a name that exists() reports as absent; this result
		// decides whether any menu icon is registered.
		if (!Images.menuItemDefault.exists()) { // menu images are not available
			return;
		}

		// The default is set before any add, so it is in place by the time the first named icon is
		// registered.
		RMenuImagesRepository.setDefault(Images.menuItemDefault);
		// A string array attaches one icon to several labels. Single-label entries use the String
		// overload, which wraps the text in a one-element array.
		createMenuImage("m_add_friend", new String[] { "Добавить друга", "Добавить в друзья" });
		createMenuImage("m_all_deals", "Все сделки");
		createMenuImage("m_answer", new String[] { "Ответить" });
		createMenuImage("m_army", new String[] { "Войска", "Ваши войска" });
		createMenuImage("m_attack_history", "История нападений");
		createMenuImage("m_auction", new String[] { "Аукцион", "Выставить на аукцион" });
		createMenuImage("m_back", "Назад");
		createMenuImage("m_ban", "Бан");
		createMenuImage("m_ban_adv", "реклама");
		createMenuImage("m_ban_another", "Другая причина");
		createMenuImage("m_ban_filthy", "мат");
		createMenuImage("m_ban_flood", "флуд");
		createMenuImage("m_ban_spam", "спам");
		createMenuImage("m_banned_list", "Забаненные");
		createMenuImage("m_buff_attack", new String[] { "Бафф атаки", "Атака" });
		createMenuImage("m_buff_defense", new String[] { "Бафф защиты", "Защита" });
		createMenuImage("m_buff_hp", new String[] { "Бафф хп", "Здоровье" });
		createMenuImage("m_buff_regen", "Бафф реген. хп");
		createMenuImage("m_castle", new String[] { "Ваш замок", "WTE 1" });
		createMenuImage("m_change_cc_def", new String[] { "WTE 2" });
		createMenuImage("m_change_clan_rights", "Изменить права");
		createMenuImage("m_chat", "Общий чат");
		createMenuImage("m_clan", "Клан");
		createMenuImage("m_clan_chat", "Чат клана");
		createMenuImage("m_clan_profile", "Профиль клана");
		createMenuImage("m_close_theme", "Закрыть тему");
		createMenuImage("m_coins_of_east", new String[] { "За монеты Востока", "МВ" });
		createMenuImage("m_collect_crystals", "Собрать кристаллы");
		createMenuImage("m_communication", "Общение");
		createMenuImage("m_create_deal", "Создать сделку");
		createMenuImage("m_create_item", "Создать вещь Востока");
		createMenuImage("m_create_room", "Создать комнату");
		createMenuImage("m_create_theme", new String[] { "Создать тему", "Создать раздел" });
		createMenuImage("m_deals_history", "История сделок");
		createMenuImage("m_debuff_attack", "Дебафф атаки");
		createMenuImage("m_debuff_defense", "Дебафф защиты");
		createMenuImage("m_debuff_regen", "Дебафф реген. хп");
		// This icon carries the most labels of any entry, covering the removal, refusal, cancel
		// and leave actions listed.
		createMenuImage("m_delete", new String[] { "Удалить", "Удалить тему", "Удалить все", "Отказаться",
				"Удалённые", "Отклонить заявку", "Убрать из игнора", "Снять с должности", "Отклонить", "Отменить",
				"Исключить", "Покинуть рейд", "Покинуть комнату", "Удалить раздел" });
		createMenuImage("m_dialogs", "Диалоги");
		createMenuImage("m_disband", "Уволить");
		createMenuImage("m_east_store", "Лавка Востока");
		createMenuImage("m_edit", new String[] { "Редактировать", "Изменить заголовок", "Изменить" });
		createMenuImage("m_exit", new String[] { "Выход", "Выход из игры" });
		createMenuImage("m_filter", new String[] { "Фильтр", "Все лоты" });
		createMenuImage("m_find_me", "Найти меня");
		createMenuImage("m_find_player", "Найти игрока");
		createMenuImage("m_for_crystals", new String[] { "Кристаллы", "За кристаллы" });
		createMenuImage("m_for_gold", new String[] { "золото", "За золото", "Ресурсы" });
		createMenuImage("m_forum", "Форум");
		createMenuImage("m_free_mine", "Освободить");
		createMenuImage("m_friend_requests", "Заявки в друзья");
		createMenuImage("m_friends_list", "Друзья");
		createMenuImage("m_fulfill", new String[] { "Выполнить", "Подтвердить" });
		createMenuImage("m_gifts", "Подарки");
		createMenuImage("m_give_gift", "Сделать подарок");
		createMenuImage("m_go_to", new String[] { "Перейти", "К послед. своему" });
		createMenuImage("m_go_to_land", new String[] { "Перейти к координатам" });
		createMenuImage("m_go_to_list", "Перейти к...");
		createMenuImage("m_headers_search", "Поиск по заголовкам");
		createMenuImage("m_heal", "Лечение");
		createMenuImage("m_help", "Справка");
		createMenuImage("m_ignore_list", new String[] { "Добавить в игнор", "В игноре" });
		createMenuImage("m_inbox", "Входящие");
		createMenuImage("m_invite_to_clan", "Пригласить");
		createMenuImage("m_items", new String[] { "Вещи", "Ваши вещи", "Вещь", "Только вещи", "Надеть вещь" });
		createMenuImage("m_join_clan", "Вступить в клан");
		createMenuImage("m_limits", "Ограничения заместителя");
		createMenuImage("m_login_to_account", "Зайти на аккаунт");
		createMenuImage("m_make_vice", new String[] { "Назначить на должность", "Сделать заместителем" });
		createMenuImage("m_mass_heal", "Массовое лечение");
		createMenuImage("m_md_list", new String[] { "Модераторы", "Старшие модераторы" });
		createMenuImage("m_minimap", new String[] { "Карта", "Миникарта" });
		createMenuImage("m_mode_jump", "Режим перехода");
		createMenuImage("m_mode_selection", "Режим выделения");
		createMenuImage("m_move", "Передвинуть");
		createMenuImage("m_move_all_units", "Передвинуть всех");
		createMenuImage("m_move_one_unit", "Передвинуть одного");
		createMenuImage("m_news", new String[] { "Новости", "Добавить новость" });
		createMenuImage("m_next", new String[] { "След.", "След. юнит", "Далее" });
		createMenuImage("m_notices", "Уведомления");
		createMenuImage("m_online", "Игроки");
		createMenuImage("m_outbox", "Исходящие");
		createMenuImage("m_prev", "Пред.");
		createMenuImage("m_profile", new String[] { "Профиль игрока", "Мой профиль" });
		createMenuImage("m_purification", "Снятие дебаффа");
		createMenuImage("m_r_army", new String[] { "Рейтинг опыта армий", "Сила армии" });
		createMenuImage("m_r_castle", "Рейтинг замков");
		createMenuImage("m_r_clan", new String[] { "Рейтинг армий кланов", "Рейтинг армий в клане" });
		createMenuImage("m_r_mass", new String[] { "Рейтинг силы армий", "Золото за бой" });
		createMenuImage("m_r_units", "Рейтинг юнитов");
		createMenuImage("m_rating", "Рейтинг");
		createMenuImage("m_recruitment", "Наем войск");
		createMenuImage("m_reeducation", "Переобучение");
		createMenuImage("m_refuse_vice", "Отказаться от зам-ва");
		createMenuImage("m_remove_friend", "Удалить из друзей");
		createMenuImage("m_remove_vice", "Снять с заместителя");
		createMenuImage("m_rename", "Переименовать");
		createMenuImage("m_restart", new String[] { "Начать заново", "Перезайти" });
		createMenuImage("m_resurrection", "Воскресить");
		createMenuImage("m_return_units", "Вернуть юнитов");
		createMenuImage("m_select_all", "Выделить все");
		createMenuImage("m_sell", "Продать");
		createMenuImage("m_settings", "Настройки аккаунта");
		createMenuImage("m_show", new String[] { "Показать", "Показать на карте", "Показать ваш замок", "Описание" });
		createMenuImage("m_smiles", "Список смайлов");
		createMenuImage("m_smithy", new String[] { "Кузница" });
		createMenuImage("m_start_room", "Рейды");
		createMenuImage("m_to_page", "К странице");
		createMenuImage("m_trading", "Торговля");
		createMenuImage("m_transfer", new String[] { "Передать ресурсы", "Передать игроку" });
		createMenuImage("m_transfer_clan", "Передать клан");
		createMenuImage("m_unban", "Разбанить");
		createMenuImage("m_unequip", "Снять");
		createMenuImage("m_unit_items", "Вещи юнита");
		createMenuImage("m_update", new String[] { "Обновить", "Обновить клиент игры" });
		// Labels are handed to the repository exactly as written, including the trailing space in
		// this one.
		createMenuImage("m_upgrade_item", "Улучшить ");
		createMenuImage("m_use", new String[] { "Использовать", "Надеть" });
		createMenuImage("m_warning", "Пред");
		createMenuImage("m_wizard_mass", "Массовый урон");
		createMenuImage("m_wizard_single", "По одной цели");
		// "Написать" appears twice in this array, and "Ответить" is also listed under m_answer.
		// Both are passed on unchanged, and how repeats are handled is left to
		// RMenuImagesRepository.
		createMenuImage("m_write", new String[] { "Написать", "Ответить", "Написать" });
		createMenuImage("m_your_deals", "Ваши сделки");
	}

	/**
	 * Single-label overload: it builds a one-element array and defers to the array version.
	 */
	private void createMenuImage(String name, String text) {
		createMenuImage(name, new String[] { text });
	}

	/**
	 * Creates the named image and registers it with its labels in one step. The image is not kept
	 * in any Images field, so the repository is the only place this code stores it.
	 */
	private void createMenuImage(String name, String[] texts) {
		RMenuImagesRepository.add(createImage(name), texts);
	}

	/**
	 * The one place where names become images; every loading method goes through it, so the
	 * factory's naming and lookup rules apply to every image.
	 */
	private RImage createImage(String name) {
		return imageFactory.create(name);
	}
}
