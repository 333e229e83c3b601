/*
 * Requests the player state from the server and handles the reply in a callback that parses it,
 * stores it in the repository and then switches screens. The callback shows the battle screen if a
 * battle context is present, else the raid room screen if a raid room is present, and otherwise
 * the player screen.
 */
package wte2.players;

import regent3000.drawing.screens.RScreenSwitcher;

import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

import wte2.battles.Wte2BattleScreen;
import wte2.battles.raids.Wte2RaidRoomScreen;

public class PlayerStateUpdater {

    private final WteServerConnection serverConnection;
    private final PlayerStateRepository playerStateRepository;
    private final RScreenSwitcher screenSwitcher;

    public PlayerStateUpdater(
        final WteServerConnection serverConnection,
        final PlayerStateRepository playerStateRepository,
        final RScreenSwitcher screenSwitcher
    ) {
        this.serverConnection = serverConnection;
        this.playerStateRepository = playerStateRepository;
        this.screenSwitcher = screenSwitcher;
    }

    public void update() {
        final RequestParams params = new RequestParams("2gpls");

        this.serverConnection.sendRequest(params, data -> {
            final PlayerState playerState = PlayerStateParser.parse(data);

            // The state is stored before the switch, so any screen that reads the repository after
            // it is shown gets this state.
            this.playerStateRepository.set(playerState);

            // A battle is checked before a raid room, although the parser sets at most one of
            // them.
            if (playerState.battleContext != null) {
                this.screenSwitcher.set(Wte2BattleScreen.class);
            }
            else if (playerState.raidRoom != null) {
                this.screenSwitcher.set(Wte2RaidRoomScreen.class);
            }
            else {
                this.screenSwitcher.set(Wte2PlayerScreen.class);
            }
        });
    }
}
