/*
 * Creates an RImage from a path string; implementations decide the lookup.
 */
package regent3000.drawing;

public interface RImageFactory {
    RImage create(String path);
}
