/*
 * Layer contract for framed images: choose or advance frames, swap image, set a transformation id.
 */
package regent3000.drawing.layers;

import regent3000.drawing.RImage;

public interface RSprite extends RLayer {
    void setFrame(int sequenceIndex);

    void nextFrame();

    void setImage(RImage image, int frameWidth, int frameHeight);

    void setTransformation(short transformationId);
}
