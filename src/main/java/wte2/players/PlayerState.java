/*
 * Current player plus an optional battle context or raid room, both null by default.
 */
package wte2.players;

import wte2.battles.BattleContext;
import wte2.battles.raids.RaidRoom;

public class PlayerState {
    public Player player;

    public BattleContext battleContext = null;
    public RaidRoom raidRoom = null;
}
