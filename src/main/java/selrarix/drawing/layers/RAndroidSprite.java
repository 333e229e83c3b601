/*
 * Animates and draws one frame at a time from a sheet bitmap cut into equal cells, with optional
 * rotation or mirroring. initializeFrames records the top-left corner of each whole cell in
 * row-major order. frameSequence maps a sequence position to one of those cells, and sequenceIndex
 * holds the current position. setTransformImpl rebuilds sourceImage as the whole sheet
 * transformed, and paint uses getTransformedFrameRect to find where the chosen cell landed in that
 * sheet. The reference pixel (dRefX, dRefY) is kept in untransformed frame coordinates and mapped
 * through the same transformation codes, so the sprite can be placed by that point.
 */
package selrarix.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import regent3000.drawing.RImage;
import regent3000.drawing.layers.RSprite;
import regent3000.drawing.layers.RSpriteTransformation;

import selrarix.drawing.RAndroidImage;

public class RAndroidSprite extends RAndroidLayer implements RSprite {

    /**
     * The sheet after the current transformation; paint reads only from this, while originalImage
     * stays untransformed and is the input to every rebuild.
     */
    private Bitmap sourceImage;
    private Bitmap originalImage;
    /**
     * Top-left corner in the untransformed sheet of each raw frame, indexed by frame number.
     */
    private int[] frameCoordsX;
    private int[] frameCoordsY;
    /**
     * Maps a sequence position to a raw frame number; customSequenceDefined records that it came
     * from setFrameSequence rather than the identity order.
     */
    private int[] frameSequence;
    private boolean customSequenceDefined;
    private int numberFrames;
    /**
     * Bounds of one frame after the transformation, so frame width and height are swapped for the
     * 90 and 270 degree codes.
     */
    private int width;
    private int height;
    /**
     * Reference pixel within an untransformed frame; it stays 0,0 unless copied from another
     * sprite.
     */
    private int dRefX;
    private int dRefY;
    private int srcFrameWidth;
    private int srcFrameHeight;
    private short t_currentTransformation;
    private int sequenceIndex;

    /**
     * With frame size equal to image size, the scan finds exactly one cell at 0,0, so the whole
     * image is a single frame.
     */
    public RAndroidSprite(RImage image) {
        customSequenceDefined = false;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.initializeFrames(((RAndroidImage) image).getBitmap(), image.getWidth(), image.getHeight(), false);
        // Also resets width and height from the frame size, replacing the values assigned above.
        this.setTransformImpl(RSpriteTransformation.NONE);
    }

    public RAndroidSprite(RImage image, int width, int height) {
        customSequenceDefined = false;
        this.width = width;
        this.height = height;
        this.initializeFrames(((RAndroidImage) image).getBitmap(), width, height, false);
        this.setTransformImpl(RSpriteTransformation.NONE);
    }

    /**
     * Shares the other sprite's untransformed bitmap but copies its frame tables and sequence,
     * then reapplies its transformation, frame and reference-pixel position; the argument must be
     * an RAndroidSprite or the cast throws ClassCastException.
     */
    public RAndroidSprite(RSprite s) {
        customSequenceDefined = false;
        width = s.getWidth();
        height = s.getHeight();
        RAndroidSprite s2 = (RAndroidSprite) s;
        isVisible = s2.isVisible;
        sourceImage = originalImage = s2.originalImage;
        numberFrames = s2.numberFrames;
        frameCoordsX = new int[numberFrames];
        frameCoordsY = new int[numberFrames];
        System.arraycopy(s2.frameCoordsX, 0, frameCoordsX, 0, s2.getRawFrameCount());
        System.arraycopy(s2.frameCoordsY, 0, frameCoordsY, 0, s2.getRawFrameCount());
        x = s2.x;
        y = s2.y;
        dRefX = s2.dRefX;
        dRefY = s2.dRefY;
        srcFrameWidth = s2.srcFrameWidth;
        srcFrameHeight = s2.srcFrameHeight;
        // Runs before setRefPixelPosition, because the x and y offsets depend on the current
        // transformation code.
        this.setTransformImpl(s2.t_currentTransformation);
        frameSequence = new int[s2.getFrameSequenceLength()];
        this.setFrameSequence(s2.frameSequence);
        this.setFrame(s2.getFrame());
        this.setRefPixelPosition(s2.getRefPixelX(), s2.getRefPixelY());
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Takes a position in the frame sequence, not a raw frame number; values outside 0 to
     * getFrameSequenceLength() - 1 are stored as given and make paint throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setFrame(int sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
    }

    public void nextFrame() {
        // Wraps to the start: with a sequence of length 4, index 3 becomes 0.
        sequenceIndex = (sequenceIndex + 1) % frameSequence.length;
    }

    /**
     * Recuts frames from the new sheet, keeping a custom sequence but resetting the current
     * position to 0 and the transformation to none.
     */
    public void setImage(RImage image, int width, int height) {
        this.width = width;
        this.height = height;
        this.initializeFrames(((RAndroidImage) image).getBitmap(), width, height, false);
        this.setTransformImpl(RSpriteTransformation.NONE);
    }

    public void setTransformation(short t) {
        this.setTransformImpl(t);
    }

    /**
     * The destination box has the transformed frame size, the same as the source rectangle, so the
     * frame is drawn unscaled with its top-left at x, y.
     */
    public void paint(Canvas g) {
        // get source bounds
        Rect src = getTransformedFrameRect(frameCoordsX[frameSequence[sequenceIndex]], frameCoordsY[frameSequence[sequenceIndex]]);

        // get destination bounds
        Rect dst = new Rect();
        dst.left = x;
        dst.right = x + width;
        dst.top = y;
        dst.bottom = y + height;

        // draw the image
        g.drawBitmap(sourceImage, src, dst, null);
    }

    /**
     * x and y hold the top-left of the drawn box, so the reference pixel's transformed offset is
     * subtracted; with code 2, a 16 by 24 frame and reference 3,5 the offset is 12,18, so a call
     * with 100,100 puts the box at 88,82.
     */
    public void setRefPixelPosition(int x, int y) {
        this.x = x - this.getTransformedPtX(dRefX, dRefY, t_currentTransformation);
        this.y = y - this.getTransformedPtY(dRefX, dRefY, t_currentTransformation);
    }

    /**
     * Inverse of setRefPixelPosition, so the two round-trip while the transformation stays the
     * same.
     */
    public int getRefPixelX() {
        return this.x + this.getTransformedPtX(dRefX, dRefY, t_currentTransformation);
    }

    public int getRefPixelY() {
        return this.y + this.getTransformedPtY(dRefX, dRefY, t_currentTransformation);
    }

    public int getFrame() {
        return sequenceIndex;
    }

    public int getRawFrameCount() {
        return numberFrames;
    }

    public int getFrameSequenceLength() {
        return frameSequence.length;
    }

    /**
     * A null or empty array restores the identity order 0 to numberFrames - 1; otherwise the array
     * is copied, so later changes by the caller do not reach this sprite, and its entries are not
     * checked against numberFrames.
     */
    public void setFrameSequence(int[] sequence) {
        if (sequence == null || sequence.length < 1) {
            sequenceIndex = 0;
            customSequenceDefined = false;
            frameSequence = new int[numberFrames];
            for (int i = 0; i < numberFrames; i++) {
                frameSequence[i] = i;
            }
            return;
        }
        customSequenceDefined = true;
        frameSequence = new int[sequence.length];
        System.arraycopy(sequence, 0, frameSequence, 0, sequence.length);
        sequenceIndex = 0;
    }

    /**
     * The scan below visits exactly numberFrames whole cells; a part cell at the right or bottom
     * edge is skipped. A zero frame side throws ArithmeticException.
     */
    private void initializeFrames(Bitmap img, int fWidth, int fHeight, boolean keepFrameSequence) {
        /** Sprite image properties **/
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        // Example: a 50 by 32 sheet with 16 by 16 frames gives 3 columns and 2 rows, so 6 frames,
        // and the last 2 pixels of each row are never used.
        int numColumns = imgWidth / fWidth;
        int numRows = imgHeight / fHeight;

        /** Initialize sprite variables **/
        sourceImage = img;
        originalImage = img;
        srcFrameWidth = fWidth;
        srcFrameHeight = fHeight;
        numberFrames = numColumns * numRows;
        frameCoordsX = new int[numberFrames];
        frameCoordsY = new int[numberFrames];
        // Every caller in this class passes false, so the current position restarts at 0.
        if (!keepFrameSequence) {
            sequenceIndex = 0;
        }
        // A custom sequence survives recutting, so its entries must still name valid frames of the
        // new sheet.
        if (!customSequenceDefined) {
            frameSequence = new int[numberFrames];
        }

        // define each frame coordinates
        int frame = 0;
        for (int i = 0; i + fHeight <= imgHeight; i += fHeight) {
            for (int j = 0; j + fWidth <= imgWidth; j += fWidth) {
                frameCoordsX[frame] = j;
                frameCoordsY[frame] = i;
                if (!customSequenceDefined) {
                    frameSequence[frame] = frame;
                }
                frame++;
            }
        }
    }

    /**
     * The bounds are updated first, because the mirror cases below translate by the new
     * getWidth(). Codes 1-3 rotate by 90/180/270, 4 mirrors horizontally, and 5 and 6 mirror and
     * then rotate. Each call builds a new bitmap from the untransformed sheet.
     */
    private void setTransformImpl(short t) {
        // Update the bounds for the new transformation
        computeTransformedBounds(t);

        // Transform the image
        if (t == 0) {
            // sourceImage is rebuilt from originalImage, dropping any earlier transformation.
            sourceImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight());
        } else {
            // The matrix transforms the whole sheet, not one frame; getTransformedFrameRect then
            // locates each cell in the result.
            Matrix matrix = new Matrix();
            if (t == 1) {
                matrix.postScale(1, 1);
                matrix.postRotate(90);
            } else if (t == 2) {
                matrix.postScale(1, 1);
                matrix.postRotate(180);
            } else if (t == 3) {
                matrix.postScale(1, 1);
                matrix.postRotate(270);
            } else if (t == 4) {
                matrix.setScale(-1, 1);
                matrix.postTranslate(getWidth(), 0);
            } else if (t == 5) {
                matrix.setScale(-1, 1);
                matrix.postTranslate(getWidth(), 0);
                matrix.postRotate(90);
            } else if (t == 6) {
                matrix.setScale(-1, 1);
                matrix.postTranslate(getWidth(), 0);
                matrix.postRotate(270);
            }
            sourceImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
        }

        t_currentTransformation = t;
    }

    /**
     * Maps an untransformed cell at fx,fy to where it lies in sourceImage, using the whole sheet's
     * w and h; a 64 by 32 sheet with 16 by 16 frames under code 1 sends the cell at 16,0 to left
     * 16, top 16, right 32, bottom 32.
     */
    private Rect getTransformedFrameRect(int fx, int fy) {
        int w = originalImage.getWidth();
        int h = originalImage.getHeight();
        int fw = srcFrameWidth;
        int fh = srcFrameHeight;
        switch (t_currentTransformation) {
            case 1: return new Rect(h - fy - fh, fx, h - fy, fx + fw);
            case 2: return new Rect(w - fx - fw, h - fy - fh, w - fx, h - fy);
            case 3: return new Rect(fy, w - fx - fw, fy + fh, w - fx);
            case 4: return new Rect(w - fx - fw, fy, w - fx, fy + fh);
            case 5: return new Rect(h - fy - fh, w - fx - fw, h - fy, w - fx);
            case 6: return new Rect(fy, fx, fy + fh, fx + fw);
            default: return new Rect(fx, fy, fx + fw, fy + fh);
        }
    }

    /**
     * Codes that turn by 90 or 270 degrees swap frame width and height; an unknown code leaves the
     * previous bounds.
     */
    private void computeTransformedBounds(short t) {
        switch (t) {
            case 0: {
                width = srcFrameWidth;
                height = srcFrameHeight;
                break;
            }
            case 1:
            case 5: {
                width = srcFrameHeight;
                height = srcFrameWidth;
                break;
            }
            case 2: {
                width = srcFrameWidth;
                height = srcFrameHeight;
                break;
            }
            case 3:
            case 6: {
                width = srcFrameHeight;
                height = srcFrameWidth;
                break;
            }
            case 4: {
                width = srcFrameWidth;
                height = srcFrameHeight;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Gives the reference point's x inside the transformed frame, counting from 0 so the far edge
     * is size - 1; with code 1, a 16 by 24 frame and reference 3,5 this is 18; an unknown code
     * yields 0.
     */
    private int getTransformedPtX(int refX, int refY, short t) {
        switch (t) {
            case 0: {
                return refX;
            }
            case 1:
            case 5: {
                return (srcFrameHeight - refY - 1);
            }
            case 2:
            case 4: {
                return (srcFrameWidth - refX - 1);
            }
            case 3:
            case 6: {
                return refY;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Companion to getTransformedPtX; with code 1 and reference 3,5 the y is 3, and an unknown
     * code yields 0.
     */
    private int getTransformedPtY(int refX, int refY, short t) {
        switch (t) {
            case 0:
            case 4: {
                return refY;
            }
            case 1:
            case 6: {
                return refX;
            }
            case 2: {
                return (srcFrameHeight - refY - 1);
            }
            case 3:
            case 5: {
                return (srcFrameWidth - refX - 1);
            }
            default: {
                return 0;
            }
        }
    }

}
