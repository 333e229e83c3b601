/*
 * Holds one rating row: a player name and that player's score.
 */
package wte2.ratings;

public class RatingEntry {

    public String playerName;
    public int value;

}
