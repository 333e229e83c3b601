/*
 * Holds one movement order: the units moved, the cell they leave, the cell they reach, and extra
 * parameters, all fixed at construction.
 */
package wte1.map;

import regent3000.core.RList;

import wte1.common.Coordinates;
import wte1.units.Unit;

public class UnitsMovement {

    public final Unit[] units;
    public final Coordinates fromCoor;
    public final Coordinates toCoor;
    public final RList additionalParams;

    public UnitsMovement(Unit unit, Coordinates fromCoor, Coordinates toCoor, RList additionalParams) {
        // A single unit is wrapped in an array of length 1, so callers always read units as an
        // array.
        units = new Unit[1];
        units[0] = unit;
        this.fromCoor = fromCoor;
        this.toCoor = toCoor;
        this.additionalParams = additionalParams;
    }

    public UnitsMovement(RList units, Coordinates fromCoor, Coordinates toCoor, RList additionalParams) {
        // The list is copied into a new array, and each element is cast to Unit. A non-Unit
        // element throws ClassCastException. additionalParams is stored as given, not copied.
        this.units = new Unit[units.size()];
        for (int i = 0; i < this.units.length; i++) {
            this.units[i] = (Unit) units.get(i);
        }
        this.fromCoor = fromCoor;
        this.toCoor = toCoor;
        this.additionalParams = additionalParams;
    }

}
