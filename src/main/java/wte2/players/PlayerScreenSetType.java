/*
 * Short codes for the player screen's two set types: showing and unit selection.
 */
package wte2.players;

public class PlayerScreenSetType {
    public static short SHOWING = 1;
    public static short UNIT_SELECTION = 2;
}
