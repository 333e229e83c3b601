/*
 * Header data of a battle, filled by BattleParser from a server response.
 */
package wte2.battles;

public class Battle {
    public int level;
    public int type;
    public int waveNumber;
    public int activePlayerId;
    public String activePlayerName;
}
