/*
 * Maps Currency codes to display names, images and inline image tags. Unknown codes give an empty
 * name, and only gold, crystals and coins of the east have an image. For other codes the image is
 * null and the tag is empty.
 */
package wte.common;

import regent3000.drawing.RImage;

import wte.images.Images;

public class CurrencyHelper {

	public static String getName(short type) {
		String name = "";
		if (type == Currency.GOLD)
			name = "золото";
		else if (type == Currency.CRYSTALS)
			name = "Кристаллы";
		else if (type == Currency.COINS_OF_EAST)
			name = "Монеты Востока";
		else if (type == Currency.ITEM_PARTICLES)
			name = "Частицы вещей";
		else if (type == Currency.WTE1_PARTICLES_OF_EAST)
			name = "WTE1 частицы Востока";
		else if (type == Currency.WTE2_PARTICLES_OF_EAST)
			name = "WTE2 частицы Востока";
		return name;
	}
	
	public static RImage getImage(short type) {
		return type == Currency.GOLD ? Images.gold :
			(type == Currency.CRYSTALS ? Images.crystal :
			(type == Currency.COINS_OF_EAST ? Images.coinOfEast : null));
	}
	
	public static String getImageString(short type) {
		return type == Currency.GOLD ? ":gold" :
			(type == Currency.CRYSTALS ? ":crystal" :
			(type == Currency.COINS_OF_EAST ? ":east" : ""));
	}
}
