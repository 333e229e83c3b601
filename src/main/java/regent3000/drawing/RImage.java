/*
 * Image handle reporting whether it exists and its width and height.
 */
package regent3000.drawing;

public interface RImage {
    boolean exists();

    int getWidth();

    int getHeight();
}
