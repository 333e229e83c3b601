/*
 * Lists every buff type in a fixed order and maps each type to its icon. The order of ALL_TYPES is
 * the order in which UnitBuffComponent draws the type icons. The map is filled lazily on the first
 * getImage call.
 */
package wte1.units.buff;

import java.util.HashMap;

import regent3000.drawing.RImage;

import wte.images.Images;

public class BuffTypesHelper {
    private static final int[] ALL_TYPES = new int[] {
            BuffType.ATTACK,
            BuffType.DEFENSE,
            BuffType.EXP_COEF,
            BuffType.RESISTANCE,
            BuffType.CANT_MOVE
    };

    private static final HashMap<Integer, RImage> typeToImage = new HashMap<Integer, RImage>();

    /**
     * Returns the shared array itself, not a copy.
     */
    public static int[] getAll() {
        return ALL_TYPES;
    }

    public static RImage getImage(int type) {
        // Must run before the lookup; a type not among the five flags, or a combined mask, has no
        // entry and yields null.
        init();
        return typeToImage.get(type);
    }

    private static void init() {
        // A non-empty map means it was already filled, so the puts run only once.
        if (!typeToImage.isEmpty()) {
            return;
        }

        typeToImage.put(BuffType.ATTACK, Images.attack);
        typeToImage.put(BuffType.DEFENSE, Images.defense);
        typeToImage.put(BuffType.EXP_COEF, Images.level);
        typeToImage.put(BuffType.RESISTANCE, Images.resistance);
        typeToImage.put(BuffType.CANT_MOVE, Images.cantMove);
    }
}
