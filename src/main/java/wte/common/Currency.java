/*
 * Short codes that identify currency kinds, mapped to names and images by CurrencyHelper.
 */
package wte.common;

public class Currency {

	public final static short GOLD = 1;
	public final static short CRYSTALS = 2;
	public final static short COINS_OF_EAST = 3;
	public final static short ITEM_PARTICLES = 4;
	public final static short WTE1_PARTICLES_OF_EAST = 5;
	public final static short WTE2_PARTICLES_OF_EAST = 6;
}
