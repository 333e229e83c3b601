/*
 * Renders one buff as a single row: a buff or debuff icon, the signed power, one icon per type
 * flag, then the duration followed by x. The constructor builds the icon list once from the type
 * bits.
 */
package wte2.battles.units.buffs;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RMath;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;

public class BuffComponent extends RDrawableComponent {
	private final BattleUnitBuff buff;
	private final List<RImage> images;
	
	public BuffComponent(BattleUnitBuff buff) {
		this.buff = buff;
		this.images = getImages(buff.type);
	}

	@Override
	public void addElements(RElementsList elements, RGraphics graphics, RDrawingSettings drawingSettings) {
		// Only power above zero counts as a buff and gets a plus sign. Zero or negative power uses
		// the debuff icon, and a negative value keeps its own minus, so -3 shows as -3.
		elements.addRowCenterImage((buff.power > 0) ? Images.buff : Images.debuff);
		
		elements.addSmallPadding();
		elements.addString(((buff.power > 0) ? "+" : "") + buff.power);
		
		elements.addSmallPadding();
		for (RImage image: images)
			elements.addRowCenterImage(image);
		
		elements.addSpacePadding();
		elements.addString(buff.duration + "x");
	}
	
	/**
	 * Flags are checked in a fixed order, so 0b1001 gives the attack icon, then resistance. Bits
	 * outside the five flags add nothing.
	 */
	private static List<RImage> getImages(int type) {
		List<RImage> images = new ArrayList<>();
		if (RMath.has(type, BattleUnitBuffType.ATTACK))
			images.add(Images.attack);
		if (RMath.has(type, BattleUnitBuffType.DEFENSE))
			images.add(Images.defense);
		if (RMath.has(type, BattleUnitBuffType.HP_REGEN_ON_ATTACK))
			images.add(Images.hp);
		if (RMath.has(type, BattleUnitBuffType.RESISTANCE))
			images.add(Images.resistance);
		if (RMath.has(type, BattleUnitBuffType.HP_POISON))
			images.add(Images.poisonAbility);
		
		return images;
	}
}
