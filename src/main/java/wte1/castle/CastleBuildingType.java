/*
 * Integer codes for the six castle building kinds, compared with CastleBuilding.type, which also
 * indexes Consts.buildingsName.
 */
package wte1.castle;

public class CastleBuildingType
{
	public static final short WALL = 0;
	public static final short BARRACKS = 1;
	public static final short CITYHALL = 2;
	public static final short TOWER = 3;
	public static final short ARMORY = 4;
	public static final short SMITHY = 5;
}
