/*
 * Declares an empty final class in the container package, with no members.
 */
package regent3000.di;

public final class RContainer$$ExternalSyntheticBackport0 {
}
