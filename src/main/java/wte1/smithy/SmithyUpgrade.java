/*
 * Holds one smithy upgrade line for one stat and draws it in two rows. The first row shows either
 * the smithy level needed or the offer for the next level. The second row shows the current level
 * and bonus. getImage picks the stat icon for both rows and for SmithyUnit.
 */
package wte1.smithy;

import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.common.Consts;
import wte.images.Images;

public class SmithyUpgrade extends RDrawableComponent {
	public int type;
	public int level;
	public int nextLevelCost;
	public int value;
	public int nextLevelValue;
	public int smithyLevel;

	@Override
	public void addElements(RElementsList elements, RGraphics g, RDrawingSettings settings) {
		RImage statImage = getImage();
		// The next level is locked while the smithy is not above the current upgrade level. For
		// example, with level 2 and smithyLevel 2, the row asks for the smithy at level 3. With
		// smithyLevel 3, it offers level 3 for nextLevelCost gold.
		if(smithyLevel <= level) {
			elements.addString("Необходимо:");
			elements.addSpacePadding();
			// smithy building name
			elements.addString(Consts.buildingsName[5]);
			elements.addSpacePadding();
			elements.addInt(level + 1);
			elements.addRowCenterImage(Images.level);
		} else {
			elements.addString("Улучшить до");
			elements.addSpacePadding();
			elements.addInt(level + 1);
			elements.addRowCenterImage(Images.level);
			elements.addSpacePadding();
			elements.addInt(nextLevelCost);
			elements.addRowCenterImage(Images.gold);
			elements.addSpacePadding();
			elements.addString("+" + nextLevelValue);
			elements.addRowCenterImage(statImage);
		}
		elements.addNewLine();

		elements.addRowCenterImage(statImage);
		elements.addSpacePadding();
		elements.addInt(level);
		elements.addRowCenterImage(Images.level);
		elements.addSpacePadding();
		elements.addString("+" + value);
		elements.addRowCenterImage(statImage);
		elements.addNewLine();
	}

	/**
	 * Type 0 maps to attack and 1 maps to defense. Any other value, including negative ones, falls
	 * through to the hp icon.
	 */
	public RImage getImage() {
		if(type == 0) return Images.attack;
		else if(type == 1) return Images.defense;
		else return Images.hp;
	}
}
