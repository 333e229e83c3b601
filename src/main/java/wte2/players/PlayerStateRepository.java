/*
 * Keeps the latest PlayerState in memory; get returns null until set is first called.
 */
package wte2.players;

public class PlayerStateRepository {

    private PlayerState playerState = null;

    public PlayerState get() {
        return this.playerState;
    }

    public void set(final PlayerState playerState) {
        this.playerState = playerState;
    }
}
