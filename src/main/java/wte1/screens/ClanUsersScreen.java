/*
 * Lets the user pick a clan member and then continues to a configured next screen. set with type 1
 * stores the target ConfirmScreenConfig, a prompt and whether the user may pick themselves, then
 * requests "gcm". The "gcm" response fills the name list. Choosing a name asks for confirmation,
 * then appends the name to the config's parameters and opens that screen.
 */
package wte1.screens;

import regent3000.core.RList;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RStringComponent;

import wte.server_connection.ResponseData;

import wte1.screen.ConfirmScreenConfig;
import wte1.screen.ScreenContext;

public class ClanUsersScreen extends OldScrollableScreen
{
    private String[] clanMembersNames;
    private ConfirmScreenConfig confirmScreenConfig;
    private String confirmationText;
    private boolean showYourself;
    private String selectedName;

    public ClanUsersScreen (ScreenContext context)
    {
        super(context);
        // Stays empty until the "gcm" response arrives.
        clanMembersNames = new String[0];
    }


    @Override
    public void set (short type, Object o)
    {
        RList params = (RList)o;

        if (type == 1)
        {
            confirmScreenConfig = (ConfirmScreenConfig)params.get(0);
            confirmationText = (String)params.get(1);
            showYourself = params.getBoolean(2);
            serverConnection.sendRequest("gcm");
        }
    }


    @Override
    public int drawHeader (RGraphics g, RDrawingSettings drawingSettings)
    {
        String headerText = "Выберите игрока";
        return header.draw(g, drawingSettings, headerText, false);
    }


    @Override
    public void handleServerResponse (ResponseData response, String requestName)
    {
        if (requestName.equals("gcm"))
        {
            parseClanMembers(response);
        }
    }


    @Override
    protected void select (int index, String buttonLabel)
    {
        // index matches clanMembersNames because parseClanMembers fills the names and the
        // components at the same positions.
        selectedName = clanMembersNames[index];

        lightbox.setConfirmation (
            new StringBuilder().append(confirmationText)
                .append(' ').append(selectedName).append('?').toString(),
            () ->
            {
                // Runs only when the user confirms, and it reads selectedName at that moment.
                confirmScreenConfig.parameters.add(selectedName);
                screensHandler.set(confirmScreenConfig);
            }
        );
    }


    private void parseClanMembers (ResponseData response)
    {
        // The response holds an unsigned byte count followed by that many name strings.
        short clanMembersQuantity = response.getUnsignedByte();
        // the current user is left out of the list unless showYourself is set
        int usersQuantity = showYourself ? clanMembersQuantity : clanMembersQuantity - 1;
        clanMembersNames = new String[usersQuantity];
        RDrawableComponent[] components = new RDrawableComponent[usersQuantity];

        String name;
        // Example: with 5 members and showYourself false, there are 4 slots. j fills them in
        // response order and skips the name equal to gameState.userName.
        int j = 0;

        for(short i = 0; i < clanMembersQuantity; i++)
        {
            name = response.getString();

            if(showYourself || !name.equals(gameState.userName))
            {
                clanMembersNames[j] = name;
                components[j] = new RStringComponent(name);
                j++;
            }
        }

        setComponents(components);
    }
}
