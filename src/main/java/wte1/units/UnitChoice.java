/*
 * Pairs a unit with a selection flag that starts unchosen.
 */
package wte1.units;

public class UnitChoice {
	public Unit unit;
	public boolean isChosen;

	public UnitChoice(Unit unit) {
		this.unit = unit;
		this.isChosen = false;
	}
}
