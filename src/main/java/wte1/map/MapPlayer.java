/*
 * Name and clan of a map player; an empty clanName means no clan.
 */
package wte1.map;

public class MapPlayer {
    public final String name;
    public final String clanName;

    public MapPlayer(String name, String clanName) {
        this.name = name;
        this.clanName = clanName;
    }
}
