/*
 * Gathers the client's fixed Russian display texts, colon-prefixed image keys, numeric limits and
 * type codes, and a few lookup arrays as public static members read straight off the class. The
 * arrays at the end reuse the text constants. Castle building names and descriptions are parallel
 * arrays in one order. Clan building names and descriptions are indexed by the clan building codes
 * 1 to 5, with an empty slot 0. Auction lot statuses are indexed by status number, also with an
 * empty slot 0. Clan rights are distinct powers of two that combine into one int mask. Only
 * unitsImagesMapping is not final.
 */
package wte.common;

public class Consts {

    // common
    public static final String yourArmyStr = "Ваши войска";
    /**
     * Ends on a bare word with no figure or colon, so the minimum price has to be appended to it
     * when a message is built.
     */
    public static final String priceMustBeNotLowerThanStr = "Цена должна быть не меньше";
    public static final String goldStr = "золото";
    public static final String crystalsStr = "Кристаллы";
    public static final String chosenUnitsStr = "Выбрано";
    /**
     * Shown without a count, so any limits on how many units are allowed are not stated in the
     * text itself.
     */
    public static final String incorrectUnitsCountStr = "Недопустимое количество юнитов";
    public static final String castleNameStr = "Название замка";
    public static final String nickStr = "Ник";
    public static final String objectStr = "Объект";
    public static final String betIsNotBeatenStr = "Ставка не побита";
    /**
     * Holds exactly the same text as requiredStr, so code that compares labels by value cannot
     * tell which of the two produced a string.
     */
    public static final String needStr = "Необходимо";
    public static final String betStr = "Ставка";
    public static final String currentBetStr = "Текущая ставка";
    public static final String enterToGameStr = "Вход в игру";
    public static final String registrationStr = "Регистрация";
    public static final String expStr = "Опыт";
    public static final String noSuitableThingsStr = "Нет подходящих предметов";
    public static final String yesStr = "Да";
    public static final String toWhomStr = "Кому";
    /**
     * Same text as fulfillStr, but the two are separate constants: rewording one leaves the other
     * unchanged, so both need editing to keep buttons consistent.
     */
    public static final String executeStr = "Выполнить";
    public static final String notEnoughCrystalsStr = "Недостаточно кристаллов";
    public static final String collectCrystalsStr = "Собрать кристаллы";
    public static final String writeMessageStr = "Написать";
    /**
     * Written in lower case, unlike most labels here, so it can sit in the middle of a longer
     * phrase rather than start one.
     */
    public static final String backLowCaseStr = "назад";
    public static final String nextStepStr = "Далее";
    public static final String ofExpStr = "опыта";
    /**
     * First of the image keys. Each of them starts with a colon, while no display text in this
     * class begins with one.
     */
    public static final String hpImageStr = ":hp";
    public static final String attackImageStr = ":attack";
    public static final String defenseImageStr = ":defense";
    public static final String manaImageStr = ":mana";
    public static final String moveImageStr = ":move";
    public static final String yourRightsInClanStr = "Ваши права в клане";
    public static final String clanDeliveryStr = "Рассылка клану";
    public static final String transferStr = "Передать";
    public static final String foundationDateStr = "Дата основания";
    public static final String statusStr = "Статус";
    public static final String changeStr = "Изменить";
    /**
     * Label for the right whose bit value, clanRightsExcludeFromClan, is 2. The label and the bit
     * are declared far apart, so renaming or adding a right means touching both places.
     */
    public static final String clanRightsExcludeFromClanStr = "Исключение из клана";
    public static final String unitsExpensesStr = "Расходы на войска";
    public static final String treasuryStr = "Казна";
    public static final String noStr = "Нет";
    public static final String yourBetIsAcceptedStr = "Ваша ставка принята";
    public static final String lastVisitStr = "Последний вход";
    public static final String costStr = "Стоимость";
    public static final String timePassedStr = "Прошло времени";
    public static final String sellStr = "Продать";
    public static final String expensesStr = "Содержание";
    public static final String armyStr = "Войска";
    public static final String dealsHistoryStr = "История сделок";
    public static final String giftsStr = "Подарки";
    public static final String unEquipStr = "Снять";
    public static final String equipStr = "Надеть";
    public static final String upgradeStr = "Улучшить";
    public static final String transferResourcesStr = "Передать ресурсы";
    public static final String intoStr = "в";
    /**
     * Identical in text to needStr above.
     */
    public static final String requiredStr = "Необходимо";
    public static final String noticeImageStr = ":notice";

    // coins
    public static final String coinOfEastImageStr = ":east";

    // abilities
    public static final String aggressionAbilityImageStr = ":aggr";
    public static final String assassinAbilityImageStr = ":assassin";
    public static final String buffImageStr = ":buff";
    public static final String debuffImageStr = ":debuff";
    /**
     * This key and regenHpAbilityImageStr differ only by the _a suffix, as do the two vampirism
     * keys below. Mixing them up silently yields the other key rather than an error.
     */
    public static final String regenHpImageStr = ":regen";
    public static final String regenHpAbilityImageStr = ":regen_a";
    public static final String vampirismImageStr = ":vamp";
    public static final String vampirismAbilityImageStr = ":vamp_a";
    public static final String wizardAbilityImageStr = ":wizard";
    public static final String poisonAbilityImageStr = ":poison";
    public static final String chooseTargetAbilityImageStr = ":choose_target";
    public static final String ignoreDefenseAbilityImageStr = ":ignore_defense";
    public static final String scareAbilityImageStr = ":scare";
    public static final String massArenaAbilityImageStr = ":mass_arena";
    public static final String itemDropAbilityImageStr = ":item_drop";
    public static final String ignoreAbilitiesAbilityImageStr = ":ignore_abilities";
    public static final String cantAttackObjectsAbilityImageStr = ":cant_attack_objects";
    public static final String blockDamageAbilityImageStr = ":block";
    public static final String resistanceImageStr = ":resist";
    // constants
    public static final short ZERO = 0;
    /**
     * 24 * 3600 is folded at compile time to 86400. That exceeds the short maximum of 32767, which
     * is why this one constant is an int while its neighbours are short.
     */
    public static final int SECONDS_IN_DAY = 24 * 3600;
    /**
     * Declared short, but arithmetic promotes it to int. So 200 * CRYSTAL_TO_GOLD_COST gives 60000
     * without overflow as long as the result is kept in an int. Casting that product back to short
     * would wrap it to -5536.
     */
    public static final short CRYSTAL_TO_GOLD_COST = 300;

    /**
     * The three shifts are declared out of numeric order: user 1, enemy 2, ally 3. Their values
     * are distinct, so no two of the cases collide.
     */
    public static final short enemyObjectImageShift = 2;
    public static final short userObjectImageShift = 1;
    public static final short allyObjectImageShift = 3;
    public static final short UNITS_ON_CELL_MAX_COUNT = 5; // maximal number of units on one cell
    /**
     * A double, so dividing by it keeps the fraction. For example, 7 / 10.0 gives 0.7, where
     * integer division by 10 would give 0.
     */
    public static final double DATA_SCROLLER_FAST_SCROLL_THICKNESS_COEF = 10.0;
    /**
     * 30000 stays below the short maximum of 32767. A value above that would not compile as a
     * short constant without a cast.
     */
    public static final short DEAD_UNIT_Y_COOR = 30000;
    public static final short CLIENT_MODE = 3;
    /**
     * Shares the value 7 with mineMinimapType, so a minimap type of 7 alone does not tell gates
     * from a mine. Their map types, 118 and 114, do differ.
     */
    public static final short GATES_MINIMAP_TYPE = 7;
    public static final short GATES_MAP_TYPE = 118;

    public final static String neutralNameStr = "Neutral";
    /**
     * Paired with neutralNameStr above, whose text is in English, unlike the other display
     * strings.
     */
    public final static short NEUTRAL_ID = 11;

    public static final short maxBanReasonLength = 50;
    /**
     * Limits the ban duration field to five characters. With digits only, that caps an entry at
     * 99999, which banDurationStr labels as hours.
     */
    public static final short maxBanDurationLength = 5;

    public static final String ADD_USER_TYPE_STR = "Назначить на должность";
    public static final String REMOVE_USER_TYPE_STR = "Снять с должности";
    public static final String banDurationStr = "Время бана (в часах)";
    public static final String banReasonStr = "Причина бана";
    public static final String reEducationStr = "Переобучение";

    /**
     * Same 15 as LOGIN_INFO_MAX_LENGTH and clanNameMaxLength, but kept as its own constant.
     * Changing one of these limits leaves the others at 15.
     */
    public static final short unitNameMaxLength = 15;
    public static final String requiredToUpgradeStr = "Для улучшения необходимо";
    public static final short defaultUnitImagePlace = 10;
    /**
     * The text states a minimum of six characters, matching passMinLength. The number is written
     * into the text, so if that constant changes, this message must be edited by hand.
     */
    public static final String errorIncorrectPassStr =
            "Пароль не должен содержать кириллицы и должен содержать минимум 6 символов";
    public static final String errorIncorrectEmailStr = "Неправильный e-mail";
    /**
     * The text states 3 to 15 characters, matching nickMinLength (3) and LOGIN_INFO_MAX_LENGTH
     * (15). These bounds are typed into the string, so the message does not follow those constants
     * when they change.
     */
    public static final String errorIncorrectNickStr =
            "В нике допустимы только латинские буквы, тире и цифры, а также ник должен содержать от 3 до 15 символов";
    public static final String errorIncorrectMessageStr = "Недопустимое сообщение";
    public static final String descriptionStr = "Описание";
    public static final String closedStr = "Закрыто";
    public static final String processingLoadedDataStr = "Обработка полученных данных";
    public static final String searchStr = "Поиск";
    public static final String deleteThemeStr = "Удалить тему";
    public static final String createThemeStr = "Создать тему";
    public static final String themeHeaderStr = "Название темы";
    public static final String keywordsStr = "Ключевые слова";
    public static final String cancelStr = "Отмена";
    public static final String playerRightsInClanStr = "Права игрока в клана";
    public static final String clientInternalErrorStr = "Произошла внутренняя ошибка приложения";
    public static final short maxMessageLength = 400; // the max length of a message
    public static final short NOVICE_ROOM_CLASS = 6;
    public static final String headersSearchStr = "Поиск по заголовкам";
    public static final short headersSearchMaxLength = 30; // the maximum length of subject string for search
    public static final String reopenThemeStr = "Открыть тему заново";
    public static final String closeThemeStr = "Закрыть тему";
    /**
     * Same 15 as the upper nick bound quoted in errorIncorrectNickStr, and the only constant here
     * holding that bound.
     */
    public static final short LOGIN_INFO_MAX_LENGTH = 15;
    public static final String passwordStr = "Пароль";
    /**
     * The range 1 to 999 exists only inside this text; no numeric constant in this class holds
     * those bounds. The same is true of turnTimeLimitsStr (10 to 999) and unitRegenLimitsStr (0 to
     * 100).
     */
    public static final String maxUnitsLevelLimitsStr = "Макс. ур. юнитов (1-999)";
    public static final String maxUnitsLevelErrorStr = "Недопустимый уровень юнитов";
    public static final String deleteDialogStr = "Удалить диалог";
    public static final short passMinLength = 6;
    public static final String clanRightsInvitationsStr = "Приглашения в клан";

    /**
     * Each clan right is a distinct power of two, so rights combine with bitwise OR into one int.
     * For example, invitations (1) plus delivery (4) gives 5. A single right is tested with mask &
     * clanRightsClanDelivery, which is non-zero for a mask of 5 and zero for a mask of 2.
     */
    public static final int clanRightsInvitations = 1;
    public static final int clanRightsExcludeFromClan = 2;
    public static final String clanRightsClanDeliveryStr = "Клановая рассылка";
    public static final int clanRightsClanDelivery = 4;
    public static final String clanRightsAttackHistoryStr = "Просмотр истории нападений";
    public static final int clanRightsAttackHistory = 16;
    public static final String clanRightsTransferClanItemsStr = "Передача клановых вещей";
    public static final String clanRightsMapStr = "Обзор соклановцев на карте";
    /**
     * Declared after attack history (16) although its value, 8, is lower, and transfer (32)
     * follows it. Declaration order is therefore not bit order, but the set still covers 1 through
     * 256 with no gaps.
     */
    public static final int clanRightsMap = 8;
    public static final int clanRightsTransferClanItems = 32;
    public static final String clanRightsBuildingsUpgradesStr = "Улучшение клановых зданий";
    public static final int clanRightsBuildingsUpgrades = 64;
    public static final String clanRightsCastleCoorsStr = "Просмотр координат замков";
    public static final int clanRightsCastleCoors = 128;
    public static final String clanRightsChangeRightsStr = "Изменение прав соклановцев";
    /**
     * The highest bit in the set. All nine rights together sum to 511. Further powers of two up to
     * 2^30 would still be positive in an int; 2^31 would turn negative.
     */
    public static final int clanRightsChangeRights = 256;

    public static final short maxEmailLength = 30;
    /**
     * Clan building codes run from 5 here down to 1 at clanEmbassy. Each code is the index of that
     * building's name in clanBuildingsName and its text in clanBuildingsDescription. For example,
     * clanTotem (5) selects totemStr and the totem description.
     */
    public static final short clanTotem = 5;

    public static final short clanTrainingCentre = 4;

    public static final short clanIntelligenceService = 3;

    public static final short clanHeadquarters = 2;

    /**
     * Mine and castle codes come as minimap and map pairs. For mines the two differ (7 and 114);
     * for castles both are 1.
     */
    public static final short mineMinimapType = 7;

    public static final short mineMapType = 114;

    public static final short castleMinimapType = 1;

    public static final short castleMapType = 1;

    /**
     * Index 0 of clanBuildingsName and clanBuildingsDescription holds an empty string, so the
     * lowest real code is 1. A code of 0 yields blank text rather than an exception.
     */
    public static final short clanEmbassy = 1;

    /**
     * Equal to maxMessageLength (400) but a separate constant, so theme messages and ordinary
     * messages can be given different limits independently.
     */
    public static final short themeMessageMaxLength = 400;

    /**
     * Gates and mine are not in buildingsName. That array holds six castle buildings at indexes 0
     * to 5 (wall, barracks, city hall, tower, armory, smithy), and buildingsDescription follows
     * the same order.
     */
    public static final String gatesStr = "Врата";
    public static final String towerStr = "Башня"; // building in castle
    public static final String cityhallStr = "Ратуша"; // building in castle
    public static final String ARMORY_STR = "Оружейная"; // building in castle
    public static final String smithyStr = "Кузница"; // building in castle
    public static final String wallStr = "Стена"; // building in castle
    /**
     * buildingsName repeats this text as a literal at index 1 instead of referring to barracksStr.
     * Editing this constant therefore leaves that array entry unchanged.
     */
    public static final String barracksStr = "Казармы"; // building in castle
    public static final String mineStr = "Шахта";
    public static final String headquartersStr = "Штаб"; // clan building
    public static final String embassyStr = "Посольство"; // clan building
    public static final String intelligenceServiceStr = "Развед. служба"; // clan building
    public static final String trainingCentreStr = "Центр тренировки"; // clan building
    public static final String totemStr = "Тотем"; // clan building
    public static final String castleLevelStr = "Уровень замка";

    public static final String landStr = "Земля";

    public static final short listScreenRows = 2;

    public static final String itemStr = "Вещь";
    public static final String ofIntelligenceStr = "разведки";
    public static final String turnTimeStr = "Время хода (в сек.)";
    public static final String orMoreEastStr = "или восточнее";
    public static final String daysStr = "дней";
    public static final String auctionStr = "Аукцион";
    public static final String auctionYourLotShortStr = "ваш";
    public static final String youWillGetStr = "Вы получите";
    public static final String shortInfoStr = "Краткая информация";
    public static final String giftsGaveGotStr = "Подарков сделал/получил";

    public static final String toEnterStr = "Войти";
    public static final String turnTimeLimitsStr = "Время хода (10-999) сек.";
    public static final String turnTimeErrorStr = "Недопустимое время хода";
    public static final String inClanStr = "в клане";
    public static final String NOT_ENOUGH_COINS_OF_EAST_STR = "Недостаточно монет Востока";
    public static final String mapShiftStr = "Сдвиг по карте";
    public static final String mapCellInfoStr = "Инфо об объектах и юнитах";
    public static final String mapCellInfoDescStr = "Отображение полной или краткой информации об объектах и юнитах";
    public static final String mapNavigationStr = "Навигация по карте";
    public static final String mapNavigationDescStr = "Сдвиг по карте или выбор клетки при клике на карту";
    public static final String savingSelectedMenuItemDescStr = "При открытии меню: показывать выбранный ранее пункт меню (включено) или показывать первый пункт меню (отключено)";
    public static final String savingSelectedMenuItemStr = "Сохранение выбранного пункта меню";
    public static final String hintsDescStr = "Включить/отключить отображение подсказок в игре";
    public static final String pageStr = "Страница";
    public static final String castleStr = "Замок";
    public static final String cellSelectStr = "Выбор клетки";
    public static final String selectedUnitAnimationStr = "Анимация выбранного юнита";
    public static final String selectedUnitAnimationDescStr = "Включить/отключить анимацию выбранного юнита";
    public static final String changeNickStr = "Изменить ник";
    public static final String newNameStr = "Новое имя";
    public static final String changeNickColorStr = "Изменить цвет ника";
    public static final String finishedStr = "завершенный";
    /**
     * Like priceMustBeNotLowerThanStr, this ends without the amount, so the minimum bet has to be
     * appended when the message is built.
     */
    public static final String auctionBetHasToBeStr = "Ставка должна быть больше либо равна";
    public static final String youGotStr = "Вы получили";
    /**
     * sellingStr, buyingStr, isSoldStr, isBoughtStr and isReturnedStr fill indexes 1 to 5 of
     * auctionLotStatuses, in that order, with an empty string at 0. A status number of 3 therefore
     * yields isSoldStr, and a number above 5 falls outside the array.
     */
    public static final String sellingStr = "Продаётся";
    public static final String isSoldStr = "Продан";
    public static final String shopOfEastStr = "Лавка Востока";
    public static final String isBoughtStr = "Куплен";
    public static final String toAnswerStr = "Ответить";
    public static final String buyingStr = "Покупается";
    public static final String forumPartitionsStr = "Разделы форума";
    public static final String toMoveStr = "Передвинуть";
    public static final String disbandStr = "Уволить";
    public static final String regDateStr = "Дата регистрации";
    public static final String giftTextStr = "Описание подарка";
    public static final String toDeleteStr = "Удалить";
    public static final String toExitFromGameStr = "Выйти из игры";
    public static final String authorStr = "Автор";
    public static final String toPlayerStr = "игроку";
    public static final String refuseStr = "Отказаться";
    public static final String yourBetShortStr = "ваша";
    public static final String toPageStr = "К странице";

    public static final String toRegisterStr = "Зарегистрировать";
    public static final String fulfillStr = "Выполнить";
    public static final String toDeleteAllStr = "Удалить все";
    public static final String putToAuctionStr = "Выставить на аукцион";

    public static final String hideClanLandsStr = "Свернуть земли";
    public static final String toIgnorePlayerStr = "Добавить в игнор";
    public static final String toUnignorePlayerStr = "Убрать из игнора";
    public static final String haveAccountStr = "Уже есть аккаунт";

    public static final String maxUnitsLevelStr = "Макс. уровень юнитов";
    public static final String maximumUnitsInBarracksStr = "Максимальное количество юнитов в казармах";
    public static final String transferToPlayerStr = "Передать игроку";
    public static final String buildStr = "Построить";
    public static final String nameStr = "Имя";
    public static final String unitsRecruitmentStr = "Наем войск";
    public static final String messShortStr = "сообщ.";
    public static final String forGoldStr = "За золото";
    public static final String forCrystalsStr = "За кристаллы";
    /**
     * Unlike upgradeStr, this carries a trailing space, so appending an item name directly
     * produces two separated words.
     */
    public static final String upgradeItemStr = "Улучшить ";
    public static final String useStr = "Использовать";
    public static final String locationStr = "Откуда";
    public static final String timeLeftStr = "Осталось времени";
    public static final String buffRegenHpStr = "Бафф реген. хп";
    public static final String debuffRegenHpStr = "Дебафф реген. хп";
    public static final String buffAttackStr = "Бафф атаки";
    public static final String debuffAttackStr = "Дебафф атаки";
    public static final String buffDefenseStr = "Бафф защиты";
    public static final String debuffDefenseStr = "Дебафф защиты";
    public static final String buffMaxHpStr = "Бафф хп";
    public static final String hintsStr = "Подсказки";
    public static final String helpStr = "Справка";
    public static final String updatedStr = "Обновлено";
    public static final String isReturnedStr = "Возвращен";
    public static final String menuViewStr = "Вид меню";
    public static final String menuViewDescStr = "Переключение между показом в виде пиктограмм и текстовым списком. В JavaME-версии пиктограммы отсутствуют";
    public static final String menuIconsStr = "Пиктограммы";
    public static final String textListStr = "Текстовый список";
    public static final String menuStr = "Меню";
    public static final String menuSecondStr = "Меню2";
    public static final String myProfileStr = "Мой профиль";
    public static final String birthDateStr = "Дата рождения";
    public static final String signatureStr = "Подпись";
    public static final String goToCoordinatesStr = "Перейти к координатам";
    public static final String goToUnitStr = "Перейти к юниту";
    public static final String goToLandStr = "Перейти к земле";
    public static final String yourDealsStr = "Ваши сделки";
    public static final String prolongOnStr = "Продлить на";
    public static final String showOnMapStr = "Показать на карте";

    public static final String showStr = "Показать";
    public static final String tradingStr = "Торговля";

    public static final String itemEquipPlaceErrorStr = "У юнита уже есть вещь на этой части тела";
    public static final String unitsOnCoorStr = "Войска на клетке";
    /**
     * signNext and signPrevious drop the Str suffix that nearly every other text name carries; in
     * this class, naming style does not reflect how a value is used.
     */
    public static final String signNext = ">";
    public static final String signPrevious = "<";
    public static final String nextUnitStr = "След. юнит";
    public static final String chooseThisUnitStr = "Выбрать этого юнита";
    public static final String youAreNotAllowedToChangeThisRightStr = "Вы не можете изменять это право";
    public static final String choosePlayerStr = "Выберите игрока";
    public static final String logInToAccountStr = "Зайти на аккаунт";
    public static final String logInToAccountAsViceStr = "Зайти на аккаунт в качестве заместителя";
    public static final String disbandClanStr = "Распустить клан";
    public static final String permitStr = "Разрешить";
    public static final String leaderStr = "Глава";
    public static final String noUnitsToSelectStr = "Нет подходящих юнитов";
    public static final String renameCastleStr = "Переименовать замок";
    public static final String cancelLotStr = "Отменить лот";
    public static final String toRecruitStr = "Нанять";
    public static final String errorIncorrectCellStr = "Нельзя передвинуть туда";
    public static final String yourBetStr = "Ваша ставка";
    public static final String singleTargetHealStr = "Лечение";

    public static final String ALL_LOTS_STR = "Все лоты";
    public static final String ITEMS_ONLY_STR = "Только вещи";
    public static final String LIST_OF_PLAYERS_SUB_HEADER_STR = "ник, онлайн, послед. вход";
    public static final String MAP_STR = "Карта";
    public static final String MASS_HEAL_STR = "Массовое лечение";
    public static final String PROFILE_STR = "Профиль";
    /**
     * The only thing-type code declared in this class.
     */
    public static final short THING_TYPE_ITEM = 1;
    public static final String UPGRADE_REQUIRES_UNIT_EXTENDED_STR = "Для дальнейшего улучшения этого параметра необходимо надеть вещь на юнита";
    public static final String UPGRADE_REQUIRES_UNIT_STR = "Для улучшения нужен юнит";
    public static final String addFriendStr = "Добавить друга";
    public static final String addNewsStr = "Добавить новость";
    public static final String addToFriendsStr = "Добавить в друзья";
    public static final String allDealsStr = "Все сделки";
    public static final String attackHistoryStr = "История нападений";
    public static final String blueStr = "Синий";
    public static final String byStr = "от";
    public static final String castleAtXStr = "Замок на Х";
    public static final String chatMessagesCountStr = "Сообщений в чате";
    public static final String chooseItemPlaceStr = "Выберите часть тела для вещи";
    public static final String chooseItemsPlacesStr = "Выберите части тела для вещей";
    public static final String chooseTheseUnitsStr = "Выбрать этих юнитов";
    public static final String chooseUnitStr = "Выберите юнита";
    public static final String chooseWhatToGiveStr = "Выберите что отдать";
    public static final String chooseWhatToSellStr = "Выберите что продать";
    public static final String chosenStr = "Выбран";
    public static final String clanAttackHistoryStr = "История нападений клана";
    /**
     * Clan names share the 15-character maximum with unit names and the nick limit, but through a
     * constant of their own.
     */
    public static final short clanNameMaxLength = 15;
    public static final String clanNameStr = "Название клана";
    public static final String clanParticipantsStr = "Участники клана";
    public static final String clanProfileStr = "Профиль клана";
    public static final String clanStateStr = "Состояние клана";
    public static final String createClanStr = "Создать клан";
    public static final String createDealStr = "Создать сделку";
    public static final String denyStr = "Запретить";
    public static final String dialogWithStr = "Диалог с";
    public static final String dialogsOfPersonalMessagesDescStr = "Переключение между отображением личных сообщений в виде диалогов или входящих/исходящих сообщений";
    public static final String filterStr = "Фильтр";
    public static final String findMeStr = "Найти меня";
    public static final String findPlayerStr = "Найти игрока";
    public static final String forumMessagesCountStr = "Сообщений на форуме";
    public static final String forumPartitionThemesCountStr = "Всего тем";
    public static final String friendMakeViceStr = "Сделать заместителем";
    public static final String friendRemoveViceStr = "Снять с заместителя";
    public static final String friendRequestsStr = "Заявки в друзья";
    public static final String fromStr = "из";
    public static final String fulfillQuestStr = "Выполнить задание";
    public static final String fullInfoStr = "Полная информация";
    public static final String goToListStr = "Перейти к...";
    public static final String goToPageStr = "Перейти к странице";
    public static final String greenStr = "Зелёный";
    public static final String incorrectBetStr = "Недопустимая ставка";
    /**
     * Same text as clanRightsInvitationsStr, which labels the invitations right bit.
     */
    public static final String invitationsToClanStr = "Приглашения в клан";
    public static final String leaveClanStr = "Выйти из клана";
    public static final String lotStr = "Лот";
    public static final short mapDownLayerDelimiter = 20;
    public static final String marketplaceStr = "Торговая площадь";
    public static final String maxLevelIsReachedStr = "Достигнут макс. уровень";
    public static final String maxUnitsInCastleStr = "Максимальное кол-во юнитов в замке";
    public static final String minPriceStr = "Мин. цена";
    public static final String minimapStr = "Миникарта";
    public static final String minutesShortStr = "мин.";
    public static final String modeJumpStr = "Режим перехода";
    public static final String modeSelectionStr = "Режим выделения";
    public static final String moveAllUnitsStr = "Передвинуть всех";
    public static final String moveOneUnitStr = "Передвинуть одного";
    /**
     * Lower bound quoted as 3 in errorIncorrectNickStr. The upper bound, 15, lives in
     * LOGIN_INFO_MAX_LENGTH rather than in a nick-specific constant.
     */
    public static final short nickMinLength = 3;
    public static final String participantsStr = "Участники";
    public static final String paymentTypeStr = "Тип оплаты";
    public static final String peopleShortStr = "чел.";
    public static final String personalMessagesDescStr = "Разрешить/запретить отправку вам личных сообщений другими игроками";
    public static final String personalMessagesStr = "Личные сообщения";
    public static final String premiumBonusesStr = "Преимущества премиума";
    public static final String premiumStr = "Премиум";
    public static final String processGotDataErrorStr = "Ошибка обработки полученных данных";
    public static final String purificationHealStr = "Снятие дебаффа";
    public static final String questsStr = "Задания";
    public static final String redStr = "Красный";
    public static final String rejectFriendRequestStr = "Отклонить заявку";
    public static final String rejectFromViceOnAccountStr = "Отказаться от заместительства на аккаунте";
    public static final String rejectFromViceStr = "Отказаться от зам-ва";
    public static final String remainsPremiumStr = "Осталось премиума";
    public static final String removeFromFriendsStr = "Удалить из друзей";
    public static final String renameStr = "Переименовать";
    public static final String renameUnitToStr = "Переименовать юнита в";
    public static final String restoredTurnsAttackErrorStr = "Юнит сможет атаковать юнитов и объекты других игроков через";
    public static final String resurrectStr = "Воскресить";
    public static final String roomsStr = "Комнаты";
    public static final String scrollStr = "Свиток";
    public static final String selectAllStr = "Выделить все";
    public static final String settingsStr = "Настройки";
    public static final String startPriceStr = "Стартовая цена";
    public static final String thisIsCurrentValueStr = "Это текущее значение";
    public static final String transferGoldToClanTreasuryStr = "Пополнить золото казны";
    public static final String unitItemsStr = "Вещи юнита";
    /**
     * The percent range 0 to 100 exists only in this label text.
     */
    public static final String unitRegenLimitsStr = "Реген хп (0-100) %";
    public static final String upgradeSkillStr = "Повысить мастерство";
    public static final String upgradeUnitSkillLevelForStr = "Повысить уровень мастерства юнита за";
    public static final String whatToBuyStr = "Что купить";
    public static final String youGiveStr = "Вы отдаёте";
    public static final String yourCastleStr = "Ваш замок";

    /**
     * The only non-final field in the class. As a static array, its reference can be reassigned
     * and its entries overwritten at run time, and every reader of the class sees the change.
     */
    public static short[] unitsImagesMapping = {-1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 26, 0, 0, 0, 0, 26, 0, 19, 0, 21, 22, 26, 5, 5, 21, 35, 22,
            26, 37, 38, 19, 19, 19, 19, 19, 23, 0, 26, 19};

    // auction lot status names
    public static final String[] auctionLotStatuses =
            {"", sellingStr, buyingStr, isSoldStr, isBoughtStr, isReturnedStr};

    // buildings of the castle
    public static final String[] buildingsName = {wallStr, "Казармы", cityhallStr, towerStr, ARMORY_STR, smithyStr};

    // clan buildings
    public static final String[] clanBuildingsName =
            {"", embassyStr, headquartersStr, intelligenceServiceStr, trainingCentreStr, totemStr};

    // descriptions of the buildings of the castle
    public static final String[] buildingsDescription = {
            "Стена - здание на реконструкции",
            "От уровня казарм зависит максимальное количество юнитов на аккаунте",
            "От уровня ратуши зависит получаемый от неё доход золота в сутки",
            "Башня - здание на реконструкции",
            "От уровня оружейной зависит максимальный допустимый уровень вещей для использования",
            "От уровня кузницы зависит максимальный доступный уровень улучшений типов юнитов в кузнице"
    };

    // the descriptions of the buildings of clans lands
    public static final String[] clanBuildingsDescription = {
            "",
            "От уровня посольства зависит максимальное допустимое количество игроков в клане",
            "От уровня штаба зависит время, через которое можно будет отослать следующую группу юнитов на клановые земли",
            "От уровня разведывательной службы зависит, будут ли войска вашего клана обнаружены на клановых землях",
            "От уровня центра тренировки зависит бонус получаемого юнитами опыта",
            "От уровня тотема зависит бонус атаки, защиты или здоровья юнитов в клане"
    };
}
