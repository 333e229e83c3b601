/*
 * Turns a ScreenType code into a screen object by picking the screen class for that code and
 * asking the dependency container for it. ScreensHandler reaches this class through ScreenProvider
 * and uses only the class of the returned object. Unknown codes and container failures are both
 * logged and give null, so callers must be ready for a missing screen.
 */
package wte1.screen;

import regent3000.di.RContainer;
import regent3000.di.RContainerException;
import regent3000.drawing.screens.RScreen;
import regent3000.logging.RLogger;

import wte1.items.of_east.ItemOfEastCreationScreen;
import wte1.map.NoviceRoomMapScreen;
import wte1.map.global_map.GlobalMapScreen;
import wte1.map.minimap.MinimapScreen;
import wte1.screens.AccountSettingInfoScreen;
import wte1.screens.AccountSettingsScreen;
import wte1.screens.ApplicationSettingsScreen;
import wte1.screens.AttackHistoryEntryScreen;
import wte1.screens.AttackHistoryScreen;
import wte1.screens.AuctionLotInfoScreen;
import wte1.screens.AuctionLotsScreen;
import wte1.screens.AuctionUserLotsHistoryEntryScreen;
import wte1.screens.AuctionUserLotsHistoryScreen;
import wte1.screens.BuyUnitsScreen;
import wte1.screens.CastleBuildingScreen;
import wte1.screens.CastleScreen;
import wte1.screens.ChatScreen;
import wte1.screens.ClanInvitationsScreen;
import wte1.screens.ClanMembersListScreen;
import wte1.screens.ClanProfileScreen;
import wte1.screens.ClanScreen;
import wte1.screens.ClanUserRightsScreen;
import wte1.screens.ClanUsersScreen;
import wte1.screens.CommunicationsScreen;
import wte1.screens.DialogsScreen;
import wte1.screens.ForumScreen;
import wte1.screens.ForumThemeMessagesScreen;
import wte1.screens.ForumThemesScreen;
import wte1.screens.FriendViceLimitsScreen;
import wte1.screens.FriendsScreen;
import wte1.screens.HelpEntriesScreen;
import wte1.screens.ItemsFilterPlacesScreen;
import wte1.screens.ItemsFilterScreen;
import wte1.screens.LoginScreen;
import wte1.screens.MultiSelectFromListScreen;
import wte1.screens.NewsScreen;
import wte1.screens.NickColorScreen;
import wte1.screens.PaymentInfoScreen;
import wte1.screens.PaymentScreen;
import wte1.screens.PaymentWalletsScreen;
import wte1.screens.PaymentsHistoryScreen;
import wte1.screens.PlainTextScreen;
import wte1.screens.PlayerClanInvitationsScreen;
import wte1.screens.PlayersScreen;
import wte1.screens.PremiumScreen;
import wte1.screens.RatingScreen;
import wte1.screens.RegisterPaymentScreen;
import wte1.screens.SelectFromListScreen;
import wte1.screens.SelectUnitsScreen;
import wte1.screens.SmilesScreen;
import wte1.screens.SmithyScreen;
import wte1.screens.SmithyUnitTypeScreen;
import wte1.screens.UnitItemsScreen;
import wte1.screens.UnitsListScreen;
import wte1.screens.UserGiftInfoScreen;
import wte1.screens.UserGiftsScreen;
import wte1.screens.UserItemsScreen;
import wte1.units.reeducation.ReeducationScreen;

/**
 * Keeps no cache of its own, so repeated calls with one code leave the choice between a new or a
 * shared object to the container's setup.
 */
public class ScreensFactory implements ScreenProvider {
    /**
     * The source of every screen; each screen class named below has to be resolvable here, or get
     * falls through to null.
     */
    private final RContainer container;
    /**
     * Receives both the unknown-code message and any RContainerException raised during resolution.
     */
    private final RLogger logger;

    public ScreensFactory(RContainer container, RLogger logger) {
        this.container = container;
        this.logger = logger;
    }

    /**
     * A linear if-else chain over all 58 ScreenType codes. Each branch returns at once, so only
     * the first equal code counts. LOGIN is tested first and NOVICE_ROOM_MAP last, so later codes
     * cost more comparisons.
     */
    @Override
    public RScreen get(short screenType) {
        // Each branch passes a class literal to the private get. The code-to-class pairing lives
        // only in this chain, so renaming or moving a screen class means changing it here.
        if (screenType == ScreenType.LOGIN) {
            return get(LoginScreen.class);
        } else if (screenType == ScreenType.ITEM_OF_EAST_CREATION) {
            // Screen classes come from several packages (items, map, units and the shared screens
            // package), and all of them are resolved the same way.
            return get(ItemOfEastCreationScreen.class);
        } else if (screenType == ScreenType.CASTLE) {
            return get(CastleScreen.class);
        } else if (screenType == ScreenType.CASTLE_BUILDING) {
            return get(CastleBuildingScreen.class);
        } else if (screenType == ScreenType.CHAT) {
            return get(ChatScreen.class);
        } else if (screenType == ScreenType.UNITS_LIST) {
            return get(UnitsListScreen.class);
        } else if (screenType == ScreenType.PLAIN_TEXT) {
            return get(PlainTextScreen.class);
        } else if (screenType == ScreenType.ATTACK_HISTORY) {
            return get(AttackHistoryScreen.class);
        } else if (screenType == ScreenType.RATING) {
            return get(RatingScreen.class);
        } else if (screenType == ScreenType.FORUM) {
            return get(ForumScreen.class);
        } else if (screenType == ScreenType.PLAYERS) {
            return get(PlayersScreen.class);
        } else if (screenType == ScreenType.NEWS) {
            return get(NewsScreen.class);
        } else if (screenType == ScreenType.ACCOUNT_SETTINGS) {
            return get(AccountSettingsScreen.class);
        } else if (screenType == ScreenType.USER_ITEMS) {
            return get(UserItemsScreen.class);
        } else if (screenType == ScreenType.SMITHY) {
            return get(SmithyScreen.class);
        } else if (screenType == ScreenType.CLAN) {
            return get(ClanScreen.class);
        } else if (screenType == ScreenType.COMMUNICATIONS) {
            return get(CommunicationsScreen.class);
        } else if (screenType == ScreenType.AUCTION_LOTS) {
            return get(AuctionLotsScreen.class);
        } else if (screenType == ScreenType.PAYMENT) {
            return get(PaymentScreen.class);
        } else if (screenType == ScreenType.SMILES) {
            return get(SmilesScreen.class);
        } else if (screenType == ScreenType.ITEMS_FILTER) {
            return get(ItemsFilterScreen.class);
        } else if (screenType == ScreenType.FRIENDS) {
            return get(FriendsScreen.class);
        } else if (screenType == ScreenType.CLAN_USERS) {
            return get(ClanUsersScreen.class);
        } else if (screenType == ScreenType.DIALOGS) {
            return get(DialogsScreen.class);
        } else if (screenType == ScreenType.USER_GIFTS) {
            return get(UserGiftsScreen.class);
        } else if (screenType == ScreenType.CLAN_PROFILE) {
            return get(ClanProfileScreen.class);
        } else if (screenType == ScreenType.BUY_UNITS) {
            return get(BuyUnitsScreen.class);
        } else if (screenType == ScreenType.SELECT_UNITS) {
            return get(SelectUnitsScreen.class);
        } else if (screenType == ScreenType.REEDUCATION) {
            // ReeducationScreen is in wte1.units.reeducation, unlike its neighbours, but needs
            // only an import here to be resolved.
            return get(ReeducationScreen.class);
        } else if (screenType == ScreenType.CLAN_USER_RIGHTS) {
            return get(ClanUserRightsScreen.class);
        } else if (screenType == ScreenType.FRIEND_VICE_LIMITS) {
            return get(FriendViceLimitsScreen.class);
        } else if (screenType == ScreenType.HELP_ENTRIES) {
            return get(HelpEntriesScreen.class);
        } else if (screenType == ScreenType.PAYMENT_WALLETS) {
            return get(PaymentWalletsScreen.class);
        } else if (screenType == ScreenType.PAYMENTS_HISTORY) {
            return get(PaymentsHistoryScreen.class);
        } else if (screenType == ScreenType.PAYMENT_INFO) {
            return get(PaymentInfoScreen.class);
        } else if (screenType == ScreenType.REGISTER_PAYMENT) {
            return get(RegisterPaymentScreen.class);
        } else if (screenType == ScreenType.SELECT_FROM_LIST) {
            // SELECT_FROM_LIST and MULTI_SELECT_FROM_LIST have separate codes and separate
            // classes, so they are two screen types, not one screen with a flag.
            return get(SelectFromListScreen.class);
        } else if (screenType == ScreenType.CLAN_MEMBERS_LIST) {
            return get(ClanMembersListScreen.class);
        } else if (screenType == ScreenType.CLAN_INVITATIONS) {
            return get(ClanInvitationsScreen.class);
        } else if (screenType == ScreenType.PLAYER_CLAN_INVITATIONS) {
            return get(PlayerClanInvitationsScreen.class);
        } else if (screenType == ScreenType.ATTACK_HISTORY_ENTRY) {
            return get(AttackHistoryEntryScreen.class);
        } else if (screenType == ScreenType.AUCTION_LOT_INFO) {
            return get(AuctionLotInfoScreen.class);
        } else if (screenType == ScreenType.AUCTION_USER_LOTS_HISTORY) {
            return get(AuctionUserLotsHistoryScreen.class);
        } else if (screenType == ScreenType.AUCTION_USER_LOTS_HISTORY_ENTRY) {
            return get(AuctionUserLotsHistoryEntryScreen.class);
        } else if (screenType == ScreenType.APPLICATION_SETTINGS) {
            return get(ApplicationSettingsScreen.class);
        } else if (screenType == ScreenType.SMITHY_UNIT_TYPE) {
            return get(SmithyUnitTypeScreen.class);
        } else if (screenType == ScreenType.FORUM_THEMES) {
            return get(ForumThemesScreen.class);
        } else if (screenType == ScreenType.FORUM_THEME_MESSAGES) {
            return get(ForumThemeMessagesScreen.class);
        } else if (screenType == ScreenType.USER_GIFT_INFO) {
            return get(UserGiftInfoScreen.class);
        } else if (screenType == ScreenType.UNIT_ITEMS) {
            return get(UnitItemsScreen.class);
        } else if (screenType == ScreenType.ITEMS_FILTER_PLACES) {
            return get(ItemsFilterPlacesScreen.class);
        } else if (screenType == ScreenType.PREMIUM) {
            return get(PremiumScreen.class);
        } else if (screenType == ScreenType.NICK_COLOR) {
            return get(NickColorScreen.class);
        } else if (screenType == ScreenType.ACCOUNT_SETTING_INFO) {
            return get(AccountSettingInfoScreen.class);
        } else if (screenType == ScreenType.MULTI_SELECT_FROM_LIST) {
            return get(MultiSelectFromListScreen.class);
        } else if (screenType == ScreenType.GLOBAL_MAP) {
            // The last three branches resolve the map screens from the wte1.map packages.
            return get(GlobalMapScreen.class);
        } else if (screenType == ScreenType.MINIMAP) {
            return get(MinimapScreen.class);
        } else if (screenType == ScreenType.NOVICE_ROOM_MAP) {
            return get(NoviceRoomMapScreen.class);
        }

        // Reached for any code not matched above, including 0, negative values and numbers in the
        // gaps of ScreenType.
        logger.log("Unknown screen type: " + screenType);
        // Null here looks the same to the caller as a container failure from the private get.
        return null;
    }

    /**
     * Bounded to RScreen subclasses so every class literal above fits, and returns the base type
     * RScreen that ScreenProvider needs.
     */
    private <T extends RScreen> RScreen get(Class<T> screenClass) {
        try {
            // The container is asked for the concrete class; building its dependencies, such as a
            // ScreenContext, is left to the container.
            return container.get(screenClass);
        } catch (RContainerException e) {
            // The exception is logged and swallowed rather than passed on, so the caller only sees
            // the null below.
            logger.log(e);
        }

        // Reached only when resolution threw.
        return null;
    }
}
