/*
 * Shows a paged list of clan invitations fetched from the server. From the list the user can
 * cancel an invitation, open the invited player's profile, or invite a new player by nickname.
 * Pages are requested by get with a page and an element count. The answers to "gci", "cci" and
 * "inpc" are all parsed the same way, and each one replaces the shown list. Before a cancel or an
 * invite, savedNewPlace is set to the position to show, and parseClanInvitations copies it into
 * place when the answer arrives.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;

import wte.common.CommonForms;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.clan.ClanInvitation;
import wte1.screen.ScreenContext;

public class ClanInvitationsScreen extends ScrollablePagesScreen
{
	/**
	 * Holds the invitations of the last parsed page. It is indexed by the component index passed
	 * to select, and every response replaces the whole array.
	 */
	private ClanInvitation[] invitations;
	/**
	 * Set by select before the invitation menu opens. The cancel confirmation reads its player
	 * name only when the user confirms.
	 */
	private ClanInvitation selectedInvitation;

	private final ROldMenu invitationMenu;
	private final RScreenSwitcher screenSwitcher;

	public ClanInvitationsScreen(ScreenContext context, RScreenSwitcher screenSwitcher)
	{
		super(context);

		// handleSelectInMenu matches these entries by their exact strings, so renaming one needs
		// the same change there.
		this.invitationMenu = menuHandler.createMenu("Отменить", "Профиль игрока");

		this.screenSwitcher = screenSwitcher;
	}

	@Override
	public void set(short setType, Object transferredData)
	{
		// Only set type 1 reloads from the first page. Other set types keep the list and
		// page that are already shown.
		if(setType == 1)
		{
			this.pagesScreenParams.showPages = false;
			super.loadFirstPage();
		}
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings ds)
	{
		return this.header.draw(g, ds, "Приглашения в клан", true);
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestType)
	{
		// All three request types answer with the same invitation list layout. A cancel or an
		// invite therefore refreshes the list from its own response, without a separate get.
		if(requestType.equals("gci") || requestType.equals("cci") || requestType.equals("inpc"))
			this.parseClanInvitations(responseData);
	}

	@Override
	public void acceptForm(RTextForm form)
	{
		if(this.commonForms.is(form, CommonForms.NICK_TYPE))
		{
			// An invite resets the view to position 0, while a cancel keeps the current place. The
			// saved value takes effect only when parseClanInvitations runs.
			this.savedNewPlace = 0;
			RequestParams params = new RequestParams("inpc");
			params.encodeAndAdd("n", form.getFieldText(0));
			params.add("pl", this.savedNewPlace);
			// Asks for a refreshed page of the same size that get requests.
			params.add("c", this.pagesScreenParams.pageElementsCount);
			this.serverConnection.sendRequest(params);
		}
		else
			super.acceptForm(form);
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String selectedString)
	{
		if(menu == this.invitationMenu)
		{
			if(selectedString.equals("Отменить"))
			{
				this.lightbox.setConfirmation(selectedString + "?",
					() -> {
						// Saved inside the confirmation callback, so place is read when the user
						// confirms, not when the menu entry was picked.
						this.savedNewPlace = this.place;
						RequestParams params = new RequestParams("cci");
						params.encodeAndAdd("n", this.selectedInvitation.playerName);
						params.add("pl", this.savedNewPlace);
						params.add("c", this.pagesScreenParams.pageElementsCount);
						this.serverConnection.sendRequest(params);
					});
			}
			else if(selectedString.equals("Профиль игрока"))
				this.screenSwitcher.set(UserProfileScreen.class, this.selectedInvitation.playerName);
		}
		else if(menu == this.navigationMenu)
		{
			// setMenu below adds "Пригласить" to the navigation menu. Every other navigation entry
			// goes to the superclass.
			if(selectedString.equals("Пригласить"))
				this.formsHandler.setForm(this.commonForms.getForm(CommonForms.NICK_TYPE));
			else
				super.handleSelectInMenu(menu, selectedString);
		}
	}

	@Override
	protected void select(int componentIndex, String componentText)
	{
		// componentIndex must lie within the current page's invitations array, or this throws
		// ArrayIndexOutOfBoundsException.
		this.selectedInvitation = this.invitations[componentIndex];
		this.setMenu(this.invitationMenu);
	}

	@Override
	protected void setMenu(ROldMenu menu)
	{
		if(menu == this.navigationMenu)
		{
			// Rebuilt on every call so that "Пригласить" stays first, followed by the superclass
			// navigation entries.
			RList menuList = new RList();
			menuList.add("Пригласить");
			super.addNavigationToMenu(menuList);
			this.navigationMenu.setMenuList(menuList);
		}

		this.menuHandler.setMenu(menu);
	}

	@Override
	protected void get(int page, int countOfElementsOnPage)
	{
		RequestParams params = new RequestParams("gci");
		params.add("pl", page);
		params.add("c", countOfElementsOnPage);
		this.serverConnection.sendRequest(params);
	}

	private void parseClanInvitations(ResponseData responseData)
	{
		// Response layout: a short total count, a byte with the number of entries on this page,
		// then one string per invitation. For example, total 12 and count 3 followed by three
		// strings gives a three-element array.
		this.totalCount = responseData.getShort();
		byte countOfInvitations = responseData.getByte();
		this.invitations = new ClanInvitation[countOfInvitations];

		for(int i = 0; i < this.invitations.length; i++)
			this.invitations[i] = new ClanInvitation(responseData.getString());

		// Applies the position chosen before the request: 0 after an invite, the previous place
		// after a cancel. For answers to get, savedNewPlace keeps whatever value it last had.
		this.place = this.savedNewPlace;
		this.setComponents(this.invitations);
	}
}
