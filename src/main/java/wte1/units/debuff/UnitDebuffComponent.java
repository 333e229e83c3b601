/*
 * Draws one debuff as a single row: the debuff icon, the signed power, an icon for each type that
 * RMath.has finds in the debuff's type value, and the remaining charge count with its word form.
 */
package wte1.units.debuff;

import regent3000.core.RList;
import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class UnitDebuffComponent extends RDrawableComponent {
	private final UnitDebuff debuff;
	
	public UnitDebuffComponent(UnitDebuff debuff) {
		this.debuff = debuff;
	}
	
	@Override
	public void addElements(RElementsList list, RGraphics g, RDrawingSettings s) {
		list.addRowCenterImage(Images.debuff);
		list.addSmallPadding();
		
		// Types are tested in the fixed order of DebuffTypesHelper.getAll, so the icons always
		// appear attack before defense.
		RList typeImages = new RList();
		
		int[] typesToCheck = DebuffTypesHelper.getAll();
		for (int i = 0; i < typesToCheck.length; i++) {
			int type = typesToCheck[i];
			if (RMath.has(debuff.types, type)) {
				typeImages.add(DebuffTypesHelper.getImage(type));
			}
		}
		
		// The power gets a leading minus, e.g. power 5 shows as "-5"; a negative power shows with
		// a plus, e.g. -5 shows as "+5".
		list.addString(debuff.power < 0 ? "+" + (-debuff.power) : "-" + debuff.power);
		
		for (int i = 0; i < typeImages.size(); i++) {
			RImage typeImage = (RImage) typeImages.get(i);
			
			list.addSmallPadding();
			list.addRowCenterImage(typeImage);
		}
		
		list.addSpacePadding();
		
		// The three strings are the noun forms that RStrings chooses between by the charge count.
		list.addString(RStrings.getWithNumberCase(
				debuff.charges,
				"заряд",
				"заряда",
				"зарядов"));
	}
}
