/*
 * Ids of the rating categories, sent to the server with page requests and used as keys for header
 * titles.
 */
package wte2.ratings;

public class RatingType {

    public static final int GOLD_FOR_BATTLE = 2;
    public static final int ARMY_POWER = 1;

}
