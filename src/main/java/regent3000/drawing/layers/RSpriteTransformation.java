/*
 * Short ids for sprite orientation, 0 to 6: unchanged, three rotations, a mirror, and mirror
 * combined with 90 or 270 rotation.
 */
package regent3000.drawing.layers;

public class RSpriteTransformation {
    public static final short NONE = 0;

    public static final short ROT90 = 1;

    public static final short ROT180 = 2;

    public static final short ROT270 = 3;

    public static final short MIRROR = 4;

    public static final short MIRROR_ROT90 = 5;

    public static final short MIRROR_ROT270 = 6;
}
