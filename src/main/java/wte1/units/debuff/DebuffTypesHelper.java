/*
 * Lists the debuff type codes and maps each code to its icon, filling the icon map only on the
 * first getImage call.
 */
package wte1.units.debuff;

import java.util.HashMap;

import regent3000.drawing.RImage;

import wte.images.Images;

public class DebuffTypesHelper {
	private static final int[] ALL_TYPES = new int[] {
			DebuffType.ATTACK, DebuffType.DEFENSE
	};
	
	private static final HashMap<Integer, RImage> typeToImage = new HashMap<>();
	
	/**
	 * Returns the shared array itself, so callers must not modify it.
	 */
	public static int[] getAll() {
		return ALL_TYPES;
	}
	
	public static RImage getImage(int type) {
		init();
		return typeToImage.get(type);
	}
	
	private static void init() {
		if (!typeToImage.isEmpty()) {
			return;
		}
		
		typeToImage.put(DebuffType.ATTACK, Images.attack);
		typeToImage.put(DebuffType.DEFENSE, Images.defense);
	}
}
