/*
 * Lists the player's clan invitations as pages. The paging base calls get, which sends "gpci", and
 * parsePlayerInvitations fills the rows. Selecting a row stores it in selectedInvitation and opens
 * a menu to join or reject. Rejecting sends "rci" with the current page, and that reply is parsed
 * as a page. Joining sends "aci"; its reply sets the player's clan name and switches to the clan
 * screen. selectedInvitation is shared by select, both confirmation callbacks and the "aci"
 * handler, so it must stay set until the reply arrives.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.menu.ROldMenu;

import wte.server_connection.RequestParams;
import wte.server_connection.ResponseData;

import wte1.clan.PlayerClanInvitation;
import wte1.screen.ScreenContext;
import wte1.screen.ScreenType;

public class PlayerClanInvitationsScreen extends ScrollablePagesScreen
{
  private PlayerClanInvitation[] invitations;
  private PlayerClanInvitation selectedInvitation;
  /**
   * Field initializers run after super(screenContext) returns, so this menu is created from
   * menuHandler at that point.
   */
  private final ROldMenu invitationMenu = menuHandler.createMenu(new String[] {"Вступить в клан", "Отклонить"});

  public PlayerClanInvitationsScreen(ScreenContext screenContext)
  {
    super(screenContext);
  }

  public void set(short type, Object object)
  {
    if (type == 1)
    {
      pagesScreenParams.showCount = false;

      super.loadFirstPage();
    }
  }

  public int drawHeader(RGraphics g, RDrawingSettings dsp)
  {
    return header.draw(g, dsp, "Приглашения в клан", true);
  }

  public void handleServerResponse(ResponseData data, String request)
  {
    if (request.equals("gpci") || request.equals("rci"))
      parsePlayerInvitations(data);
    else if (request.equals("aci"))
    {
      // Uses the invitation still held in selectedInvitation when the reply arrives, not data from
      // the reply.
      gameState.userClanName = selectedInvitation.clanName;
      screensHandler.set(ScreenType.CLAN);
    }
  }

  public void handleSelectInMenu(ROldMenu menu, String text)
  {
    if (menu == invitationMenu)
    {
      if (text.equals("Отклонить"))
      {
        lightbox.setConfirmation("Отклонить приглашение в клан " + selectedInvitation.clanName + "?", () -> {
           // Keeping the current place makes the "rci" reply reload the same page, minus the
           // rejected invitation.
           savedNewPlace = place;
           RequestParams params = new RequestParams("rci");
           params.encodeAndAdd("cln", selectedInvitation.clanName);
           params.add("pl", savedNewPlace);
           params.add("c", pagesScreenParams.pageElementsCount);

           serverConnection.sendRequest(params);
        });
      }
      else if (text.equals("Вступить в клан"))
      {
        lightbox.setConfirmation("Вступить в клан " + selectedInvitation.clanName + "?", () -> {
           RequestParams params = new RequestParams("aci");
           params.encodeAndAdd("cln", selectedInvitation.clanName);

           serverConnection.sendRequest(params);
        });
      }
    }
    else
      super.handleSelectInMenu(menu, text);
  }

  protected void select(int number, String text)
  {
    selectedInvitation = invitations[number];
    setMenu(invitationMenu);
  }

  protected void setMenu(ROldMenu menu)
  {
    if (menu == navigationMenu)
    {
      RList menuList = new RList();

      super.addNavigationToMenu(menuList);

      navigationMenu.setMenuList(menuList);
    }

    menuHandler.setMenu(menu);
  }

  protected void get(int newPlace, int count)
  {
    RequestParams params = new RequestParams("gpci");
    params.add("pl", newPlace);
    params.add("c", count);

    serverConnection.sendRequest(params);
  }

  private void parsePlayerInvitations(ResponseData data)
  {
    // The total is an unsigned byte (0 to 255); the page size that follows is a signed byte.
    totalCount = data.getUnsignedByte();

    invitations = new PlayerClanInvitation[data.getByte()];

    for (int i = 0; i < invitations.length; i++)
      invitations[i] = new PlayerClanInvitation(data.getString(), data.getString());

    // place is committed only after parsing, so the page shown matches the rows.
    place = savedNewPlace;

    setComponents(invitations);
  }
}
