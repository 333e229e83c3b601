/*
 * A list row for one castle building. addElements lays out the name, the level with a level icon,
 * then the current value through addValueElements. addValueElements picks a layout by comparing
 * type with the CastleBuildingType codes. The next-level fields are public and mutable. They are
 * read only when addValueElements is asked for the next value. gameState supplies the live unit
 * total and mana shown against the building's cap.
 */
package wte1.castle;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Consts;
import wte.common.GameState;
import wte.images.Images;

public class CastleBuilding extends RDrawableComponent
{
	/**
	 * Read at each draw, so the barracks and tower rows show the current totalUnitsCount and mana
	 * rather than a copy taken at construction.
	 */
	private final GameState gameState;
	public final int type;
	public int level;
	public int value;
	
	/**
	 * nextLevelValue replaces value when addValueElements gets showNextValue true; nextLevelX and
	 * nextLevelCost are not read in this class.
	 */
	public int nextLevelValue;
	public int nextLevelX;
	public int nextLevelCost;
	
	public final String name;
	
	public CastleBuilding(GameState gameState, int type, int level, int value, int nextLevelValue, int nextLevelX, int nextLevelCost)
	{
		this.gameState = gameState;
		this.type = type;
		this.level = level;
		this.value = value;
		
		this.nextLevelValue = nextLevelValue;
		this.nextLevelX = nextLevelX;
		this.nextLevelCost = nextLevelCost;
		
		// type is used as an index into Consts.buildingsName, so a type outside that array throws
		// ArrayIndexOutOfBoundsException here at construction.
		name = Consts.buildingsName[type];
	}
	
	@Override
	public void addElements(RElementsList elementsArray, RGraphics graphics, RDrawingSettings drawingSettings)
	{
		elementsArray.addString(name);
		elementsArray.addSpacePadding();
		elementsArray.addInt(level);
		elementsArray.addRowCenterImage(Images.level);
		elementsArray.addSpacePadding();
		// false keeps the row on the building's current value, not the next level's.
		addValueElements(elementsArray, false);
	}

	@Override
	public String getName()
	{
		return name;
	}
	
	
	public void addValueElements(RElementsList elementsArray, boolean showNextValue)
	{	
		// The local shadows the field, so every branch below shows whichever value was chosen
		// here.
		int value = showNextValue ? nextLevelValue : this.value;

		// A type matching none of the six codes adds nothing, leaving the row as name and level
		// only.
		if (type == CastleBuildingType.WALL)
		{
			elementsArray.addString(value + "%");
			elementsArray.addRowCenterImage(Images.resistance);
		}
		else if (type == CastleBuildingType.BARRACKS)
		{
			// Current units over the cap, e.g. 12 units with value 20 gives "12/20".
			elementsArray.addString(gameState.totalUnitsCount + "/" + value);
			elementsArray.addSpacePadding();
			elementsArray.addString("юнитов");
		}
		else if (type == CastleBuildingType.CITYHALL)
		{
			elementsArray.addInt(value);
			elementsArray.addRowCenterImage(Images.gold);
		}
		else if (type == CastleBuildingType.TOWER)
		{
			elementsArray.addString(gameState.mana + "/" + value);
			elementsArray.addRowCenterImage(Images.mana);
		}
		else if (type == CastleBuildingType.ARMORY)
		{
			elementsArray.addString("вещи");
			elementsArray.addSpacePadding();
			// The armory value indexes the level table, e.g. value 3 shows 14.
			elementsArray.addInt(CastleBuildingsHelper.getMaxAllowedItemLevel(value));
			elementsArray.addImage(Images.level);
		}
		else if (type == CastleBuildingType.SMITHY)
		{
			elementsArray.addString("улучш.");
			elementsArray.addSpacePadding();
			elementsArray.addInt(value);
			elementsArray.addRowCenterImage(Images.level);
		}
	}
}
