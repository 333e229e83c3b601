/*
 * Draws a framed block of a unit's stats beside a target rectangle and remembers where it was
 * drawn so touches can be tested against it. draw builds one row for attack and defense, one for
 * hp and resistance, one for abilities and mana, and one per buff. It then sizes the frame to the
 * widest row, places it left or right of the target and draws the rows. isTouched reads the area
 * from the last draw, so draw must run first.
 */
package wte2.battles.units;

import java.util.ArrayList;
import java.util.List;

import regent3000.core.RCollections;
import regent3000.core.RMath;
import regent3000.drawing.RDrawableRectangle;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.RRectangle;
import regent3000.drawing.RRectangleImages;
import regent3000.drawing.component.RElementsList;
import regent3000.drawing.component.RElementsListBuilder;
import regent3000.drawing.layers.RLayerFactory;
import regent3000.view.RTouchEvent;

import wte.common.Colors;
import wte.images.Images;

import wte2.battles.units.buffs.BattleUnitBuff;
import wte2.battles.units.buffs.BuffComponent;
import wte2.units.UnitAbilityContextProvider;
import wte2.units.UnitTwoStatsComponent;

public class BattleUnitStatsBlock {
	private static final RRectangleImages rectangleImages = new RRectangleImages(
		Images.buttonHorizontal,
		Images.buttonVertical,
		Images.buttonCorner,
		Images.buttonBackground);
	private final BattleUnit unit;
	private final RDrawableRectangle drawableRectangle;
	/**
	 * Screen area of the last drawn block: null until draw runs, and empty when the unit has no
	 * hp.
	 */
	private RRectangle statsRectangle;
	
	public BattleUnitStatsBlock(BattleUnit unit, RLayerFactory layerFactory) {
		this.unit = unit;
		this.drawableRectangle = new RDrawableRectangle(layerFactory, rectangleImages);
	}
	
	public boolean isTouched(RTouchEvent event) {
		return statsRectangle.contains(event);
	}
	
	public void draw(RGraphics g, RDrawingSettings settings, RRectangle rect, boolean isOnTheLeft, boolean highlightCost) {
		// A unit with zero hp draws nothing and gets an empty hit area, so isTouched stops
		// matching it.
		if (unit.hp == 0) {
			statsRectangle = new RRectangle(0, 0, 0, 0);
			return;
		}
		
		List<RElementsList> textLines = new ArrayList<>();
		
		textLines.add(RElementsListBuilder.buildFromComponent(new UnitTwoStatsComponent(Images.attack, unit.attack, Images.defense, unit.defense), g, settings));
		textLines.add(RElementsListBuilder.buildFromComponent(new UnitTwoStatsComponent(Images.hp, unit.hp, Images.resistance, unit.resistance), g, settings));
		textLines.add(buildAbilitiesAndMana(highlightCost));
		
		for (BattleUnitBuff buff: unit.buffs) {
			textLines.add(RElementsListBuilder.buildFromComponent(new BuffComponent(buff), g, settings));
		}
		
		// Frame width is the widest row, and height is row height times row count; three stat rows
		// plus two buffs gives five rows.
		int rectWidth = RMath.max(RCollections.mapToIntArray(textLines, textLine -> textLine.getWidth(g, settings)));
		int rectHeight = settings.rowHeight * textLines.size();
		drawableRectangle.set(rectWidth, rectHeight);
		
		// On the left the block ends at the target's left edge; otherwise it starts at its right
		// edge. It is centred vertically, so target y 100, height 80 and block height 60 give y
		// 110.
		int rectX = (isOnTheLeft) ? rect.x - drawableRectangle.getWidth() : rect.x + rect.width;
		int rectY = rect.y + (rect.height - drawableRectangle.getHeight()) / 2;
		
		drawableRectangle.draw(g, rectX, rectY);
		statsRectangle = new RRectangle(rectX, rectY, drawableRectangle.getWidth(), drawableRectangle.getHeight());
		
		// Rows start inside the frame border and step down one row height each.
		int x = rectX + drawableRectangle.getInnerOffsetX();
		int y = rectY + drawableRectangle.getInnerOffsetY();
		
		g.setColor(Colors.MAIN);
		
		for (RElementsList textLine: textLines) {
			textLine.drawInLine(g, settings, x, y);
			y += settings.rowHeight;
		}
	}
	
	private RElementsList buildAbilitiesAndMana(boolean highlight) {
		RElementsList elements = new RElementsList();
		for (RImage image: UnitAbilityContextProvider.getImages(unit.abilities))
			elements.addRowCenterImage(image);
		
		// Mana shows only when playerId is non-zero. When highlighted, the value uses the mana
		// colour, then the main colour is restored for anything after it.
		if (unit.playerId != 0) {
			elements.addSpacePadding();
			elements.addRowCenterImage(Images.mana);
			elements.addSmallPadding();
			if (highlight) elements.addColor(Colors.MANA);
			elements.addInt(unit.mana);
			if (highlight) elements.addColor(Colors.MAIN);
		}
		
		return elements;
	}
}
