/*
 * Displays the clan's members page by page. For any member other than the user, it offers a menu
 * built from the user's own clan status and rights: profile, crystal transfer, rights change,
 * leadership handover or expulsion. Member lists come back as "gcl" or "expc" responses and are
 * parsed by parseClanList. Transfers go through transferForm and a "trcp" request, and the
 * leadership handover goes through "trcl". selectedMember, transferCurrency and transferValue
 * carry state from the menu choice to the form and then to the server response. Before each body
 * draw, column widths are measured from member names and coordinate strings.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenDrawingSettings;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.clan.ClanMember;
import wte1.clan.ClanMemberParser;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ClanMembersListScreen extends ScrollablePagesScreen
{
	/**
	 * Price in coinsOfEast for handing clan leadership to another member. It is checked before the
	 * confirmation and deducted locally in parseTransferLeader after the server answers.
	 */
	private static final short TRANSFER_CLAN_LEADER_COINS_OF_EAST_COST = 50;

	private ClanMember[] members;
	private ClanMember selectedMember;
	/**
	 * Currency code sent as "cur". transferMenu sets it, and notEnoughResources and addResources
	 * use it later.
	 */
	private short transferCurrency;
	/**
	 * Stored when the request is sent, so the "trcp" response subtracts exactly the amount
	 * requested. Sending 30, for example, later adds -30 of transferCurrency.
	 */
	private int transferValue;

	private final RTextForm transferForm;

	private final ROldMenu transferMenu;
	private final ROldMenu playerMenu;

	private final RScreenSwitcher screenSwitcher;

	public ClanMembersListScreen(
			ScreenContext context,
			RTextFormFactory formFactory,
			RScreenSwitcher screenSwitcher)
	{
		super(context);

		// Starts empty so that setColumnsWidth can iterate before the first list arrives.
		this.members = new ClanMember[0];

		this.transferForm = formFactory.create(5, "Сумма");

		this.transferMenu = this.menuHandler.createMenu("Кристаллы");
		// Created empty. setMenu fills its entries each time a member is selected, because they
		// depend on that member.
		this.playerMenu = this.menuHandler.createMenu();

		this.screenSwitcher = screenSwitcher;
	}

	@Override
	public void set(short setType, Object transferredData)
	{
		if (setType == 1)
		{
			this.pagesScreenParams.showPages = false;
			super.loadFirstPage();
		}
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestType)
	{
		if (requestType.equals("gcl") || requestType.equals("expc"))
			this.parseClanList(responseData);
		else if(requestType.equals("trcp"))
		{
			// Resources are subtracted only once the server confirms, using the amount stored when
			// the request was sent.
			this.gameState.addResources(-this.transferValue, this.transferCurrency);
			this.lightbox.setInfo("Успешно сделано");

		}
		else if (requestType.equals("trcl"))
			this.parseTransferLeader();
		else if (requestType.equals("sme"))
			this.lightbox.setInfo("Успешно сделано");
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings ds)
	{
		return this.header.draw(g, ds, this.gameState.userClanName, true);
	}

	@Override
	public void drawBody(RGraphics g, RDrawingSettings ds, RScreenDrawingSettings sds)
	{
		this.setColumnsWidth(g);
		super.drawBody(g, ds, sds);
	}

	@Override
	public void acceptForm(RTextForm form)
	{
		if (form == this.transferForm)
		{
			// A zero or negative amount is dropped silently, with no request and no message.
			int value = this.transferForm.getFieldInt(0);

			if (value <= 0)
				return;

			// Local balance check before sending. Only a value that passes it is stored in
			// transferValue.
			if (this.gameState.notEnoughResources(value, this.transferCurrency))
			{
				this.lightbox.setInfo("Недостаточно ресурсов");
				return;
			}

			this.transferValue = value;

			RequestParams params = new RequestParams("trcp");
			params.encodeAndAdd("n", this.selectedMember.name);
			params.add("cur", this.transferCurrency);
			params.add("v", value);

			this.serverConnection.sendRequest(params);
		}
		else
			super.acceptForm(form);
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String selectedString)
	{
		if (menu == this.playerMenu)
		{
			if(selectedString.equals("Передать ресурсы"))
				this.setMenu(this.transferMenu);
			else if(selectedString.equals("Передать клан"))
			{
				// The coin check happens before the confirmation, while the deduction happens only
				// after "trcl" succeeds.
				if (this.gameState.coinsOfEast < TRANSFER_CLAN_LEADER_COINS_OF_EAST_COST)
				{
					this.lightbox.setInfo("Необходимо: 50 :east");
					return;
				}

				this.lightbox.setConfirmation("Передать управление кланом (главенство кланом) за 50 :east ?", () -> {
					RequestParams params = new RequestParams("trcl");
					params.encodeAndAdd("n", this.selectedMember.name);
					this.serverConnection.sendRequest(params);
				});
			}
			else if (selectedString.equals("Исключить"))
			{
				this.lightbox.setConfirmation(selectedString + "?", () -> {
					// Expelling keeps the current scroll place. parseClanList applies it when the
					// "expc" response arrives with the refreshed page.
					this.savedNewPlace = this.place;

					RequestParams params = new RequestParams("expc");
					params.encodeAndAdd("n", this.selectedMember.name);
					params.add("pl", this.savedNewPlace);
					params.add("c", this.pagesScreenParams.pageElementsCount);

					this.serverConnection.sendRequest(params);
				});
			}
			else if (selectedString.equals("Изменить права"))
			{
				// The selected member is passed to the rights screen in a one-element RList, with
				// set type -2.
				RList screenParams = new RList(1);
				screenParams.add(this.selectedMember);
				this.screensHandler.set(ScreenType.CLAN_USER_RIGHTS, (short) -2, screenParams, true);
			}
			else if (selectedString.equals("Профиль игрока"))
				this.screenSwitcher.set(UserProfileScreen.class, this.selectedMember.name);
		}
		else if (menu == this.transferMenu)
		{
			// Only "Кристаллы" sets a currency. Any other entry opens the form with
			// transferCurrency unchanged.
			if(selectedString.equals("Кристаллы"))
				this.transferCurrency = 2;

			this.formsHandler.setForm(this.transferForm);
		}
		else
			super.handleSelectInMenu(menu, selectedString);
	}

	@Override
	protected void select(int componentIndex, String componentText)
	{
		this.selectedMember = this.members[componentIndex];

		// Selecting your own row sets selectedMember but opens no menu.
		if (!this.selectedMember.name.equals(this.gameState.userName))
		{
			this.setMenu(this.playerMenu);
		}
	}

	@Override
	protected void setMenu(ROldMenu menu)
	{
		if (menu == this.navigationMenu)
		{
			RList menuList = new RList();
			super.addNavigationToMenu(menuList);
			this.navigationMenu.setMenuList(menuList);
		}
		else if (menu == this.playerMenu)
		{
			RList menuList = new RList();

			menuList.add("Профиль игрока");
			menuList.add("Передать ресурсы");

			// user type 16 marks the clan leader, right 256 allows changing rights
			boolean youAreLeader = this.gameState.hasUserType(AccountRight.CLAN_LEADER);
			boolean youHaveRightToChangeRights = RMath.has(this.gameState.rightsInClan, 256);
			boolean selectedMemberIsLeader = this.selectedMember.isLeader;
			boolean selectedMemberHasChangeRightsRight = RMath.has(this.selectedMember.rights, 256);

			// A leader sees "Изменить права" for any member. A non-leader with right 256 sees it
			// only for members who are neither the leader nor holders of right 256 themselves.
			if(youAreLeader
				|| (!selectedMemberIsLeader && !selectedMemberHasChangeRightsRight && youHaveRightToChangeRights))
			{
				menuList.add("Изменить права");
			}

			if(youAreLeader)
				menuList.add("Передать клан");

			// Expelling needs leader status or right 2, and it is never offered against the
			// leader.
			if((this.gameState.hasUserType(AccountRight.CLAN_LEADER)
				|| RMath.has(this.gameState.rightsInClan, 2))
					&& !selectedMemberIsLeader)
						menuList.add("Исключить");

			this.playerMenu.setMenuList(menuList);
		}

		this.menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int page, int countOfElementsOnPage)
	{
		RequestParams params = new RequestParams("gcl");
		params.add("pl", page);
		params.add("c", countOfElementsOnPage);
		this.serverConnection.sendRequest(params);
	}

	private void parseClanList(ResponseData responseData)
	{
		// Layout: an unsigned byte total, a byte with this page's member count, then that many
		// members read by ClanMemberParser.
		this.totalCount = responseData.getUnsignedByte();
		byte listSize = responseData.getByte();
		this.members = new ClanMember[listSize];

		for (int i = 0; i < this.members.length; i++)
			this.members[i] = ClanMemberParser.parse(responseData);

		// Applies savedNewPlace after both fresh loads and expel responses.
		this.place = this.savedNewPlace;
		this.setComponents(this.members);
	}

	private void setColumnsWidth(RGraphics g)
	{
		// Two passes over the page. The first finds the widest name and the widest coordinate
		// string. The second gives every member both widths: names 40 and 55 pixels wide make 55
		// the first column width for all rows.
		int firstColumnWidth = 0;
		int secondColumnWidth = 0;

		int width;
		String string;

		for (ClanMember member : this.members)
		{
			string = member.name;
			width = g.getStringWidth(string);

			if (width > firstColumnWidth)
				firstColumnWidth = width;

			string = member.getPlayerCoorString();
			width = g.getStringWidth(string);

			if (width > secondColumnWidth)
				secondColumnWidth = width;
		}

		for (ClanMember member : this.members)
			member.setColumnsWidth(firstColumnWidth, secondColumnWidth);
	}

	private void parseTransferLeader()
	{
		// Brings local state in line with the handover. The user loses the leader type and pays
		// the cost, the selected member becomes leader, and the user's own row stops being marked
		// leader.
		this.gameState.userType -= AccountRight.CLAN_LEADER;
		this.gameState.coinsOfEast -= TRANSFER_CLAN_LEADER_COINS_OF_EAST_COST;
		this.selectedMember.isLeader = true;

		for(ClanMember member : this.members)
		{
			if(member.name.equals(this.gameState.userName))
			{
				member.isLeader = false;
				break;
			}
		}


		this.lightbox.setInfo("Успешно сделано");
		this.screensHandler.goBack();
	}
}
