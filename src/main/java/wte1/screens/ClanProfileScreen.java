/*
 * Shows a clan's profile: rating, leader, member count, founding date and description. It is
 * loaded with a "gcp" request for the clan name passed in through set. Selecting the rating row
 * opens the rating screen for this clan, and the leader row opens the leader's profile. On the
 * user's own clan, the leader can edit the description; that sends "ccpi" and keeps the text in
 * savedText until the server answers. Bottom button 1 reloads the profile and button 2 goes back.
 */
package wte1.screens;

import regent3000.core.RDateTime;
import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.bottom_buttons.ROldBottomButtonTexts;
import regent3000.drawing.component.RLabeledIntComponent;
import regent3000.drawing.component.RLabeledStringComponent;
import regent3000.drawing.component.RStringComponent;
import regent3000.drawing.component.text.RTextComponent;
import regent3000.drawing.menu.ROldMenu;
import regent3000.drawing.screens.RScreenSwitcher;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormFactory;

import wte.accounts.AccountRight;
import wte.common.RDateTimeFormatter;
import wte.common.RDateTimeParser;
import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class ClanProfileScreen extends OldScrollableScreen
{
	/**
	 * Maximum length of the description form field, passed to formFactory.create.
	 */
	private static final short PROFILE_DESCRIPTION_MAX_LENGTH = 400;

	/**
	 * Created anew by each parseClanProfileInfo call, and null until the first profile response
	 * arrives.
	 */
	private RTextComponent description;
	private String clanName;
	private String clanLeaderName;
	/**
	 * Text sent with the last "ccpi" request. It is copied into description once the server
	 * answers.
	 */
	private String savedText;

	private final RTextForm descriptionForm;

	private final RScreenSwitcher screenSwitcher;

	public ClanProfileScreen(ScreenContext context, RTextFormFactory formFactory, RScreenSwitcher screenSwitcher)
	{
		super(context);

		this.clanLeaderName = "";
		// Both start as the empty string, so the header reads "Клан " until a profile is set.
		this.clanName = this.clanLeaderName;

		this.descriptionForm = formFactory.create(PROFILE_DESCRIPTION_MAX_LENGTH, "Описание");

		this.screenSwitcher = screenSwitcher;
	}

	@Override
	public void set(short setType, Object transferredData)
	{
		// transferredData is cast whatever the set type is. For set type 1, it must be
		// an RList whose first element is the clan name.
		RList params = (RList) transferredData;

		if (setType == 1)
		{
			this.clanName = (String) params.get(0);
			this.getClanProfile();
		}
	}

	@Override
	public int drawHeader(RGraphics g, RDrawingSettings ds)
	{
		return this.header.draw(g, ds, "Клан " + this.clanName, false);
	}

	@Override
	public void handleServerResponse(ResponseData responseData, String requestType)
	{
		if (requestType.equals("gcp"))
			this.parseClanProfileInfo(responseData);
		else if (requestType.equals("ccpi"))
			this.description.setText(this.savedText);
		else if (requestType.equals("sme"))
			this.lightbox.setInfo("Успешно сделано");
	}

	@Override
	public void handleClickedBottomButton(short bottomButtonID)
	{
		// Button 1 refreshes by sending "gcp" again for the same clanName. Button 2 leaves the
		// screen.
		if(bottomButtonID == 1)
			this.getClanProfile();
		else if(bottomButtonID == 2)
			this.screensHandler.goBack();
	}

	@Override
	public void acceptForm(RTextForm form)
	{
		if (form == this.descriptionForm)
		{
			// Kept until the response, so the shown description changes only after the server
			// answers.
			this.savedText = form.getFieldText(0);
			RequestParams params = new RequestParams("ccpi");
			params.encodeAndAdd("t", this.savedText);
			this.serverConnection.sendRequest(params);
		}
	}

	@Override
	public ROldBottomButtonTexts getBottomButtonTexts()
	{
		ROldBottomButtonTexts texts = super.getBottomButtonTexts();
		// Only the left label is replaced. The other texts come from the superclass.
		texts.left = "Обновить";

		return texts;
	}

	@Override
	protected void select(int selectedComponentIndex, String selectedComponentText)
	{
		// Rows are matched by their label text, so these strings must match the ones built in
		// parseClanProfileInfo.
		if (selectedComponentText.equals("Рейтинг армий кланов"))
		{
			RList params = new RList(1);
			params.add(this.clanName);
			this.screensHandler.set(ScreenType.RATING, (short) -2, params, true);
		}
		else if (selectedComponentText.equals("Глава"))
		{
			// No profile opens when the user is the leader.
			if(!this.clanLeaderName.equals(this.gameState.userName))
				this.screenSwitcher.set(UserProfileScreen.class, this.clanLeaderName);
		}
		else if (selectedComponentText.equals("Описание"))
		{
			// The description can be edited only on the user's own clan. For any other clan the
			// selection does nothing.
			if (this.clanName.equals(this.gameState.userClanName))
			{
				// only the clan leader may edit the description
				if (!this.gameState.hasUserType(AccountRight.CLAN_LEADER))
					return;

				// Pre-fills the form with the current text, so editing starts from it.
				this.descriptionForm.setFieldText(0, this.description.getText());
				this.formsHandler.setForm(this.descriptionForm);
			}
		}
	}

	@Override
	public void handleSelectInMenu(ROldMenu menu, String selectedString)
	{
		// Not used
	}

	private void getClanProfile()
	{
		RequestParams params = new RequestParams("gcp");
		params.encodeAndAdd("n", this.clanName);
		this.serverConnection.sendRequest(params);
	}

	private void parseClanProfileInfo(ResponseData responseData)
	{
		// Response fields, read in this order: short rating, leader name string, unsigned byte
		// member count, unsigned byte maximum, description string, then a date read by
		// RDateTimeParser. For example, 7 players with a maximum of 20 show as "7/20".
		RList params = new RList();


		params.add(new RLabeledIntComponent("Рейтинг армий кланов", responseData.getShort()));

		this.clanLeaderName = responseData.getString();
		params.add(new RLabeledStringComponent("Глава", this.clanLeaderName));

		short countOfPlayers = responseData.getUnsignedByte();
		short maxCountOfPlayers = responseData.getUnsignedByte();
		params.add(new RLabeledStringComponent("Участники клана", countOfPlayers + "/" + maxCountOfPlayers));

		String descriptionText = responseData.getString();
		// The description is read before the date but added last, after a plain "Описание"
		// heading. It is that heading text that select reacts to.
		this.description = new RTextComponent("Описание", descriptionText, false);

		RDateTime establishingDate = RDateTimeParser.parse(responseData);
		String establishingDateString = RDateTimeFormatter.format(establishingDate, false, false);
		params.add(new RLabeledStringComponent("Дата основания", establishingDateString));

		params.add(new RStringComponent("Описание"));
		params.add(this.description);

		this.setComponents(params);
	}
}
