/*
 * Builds text forms; the one-field overload wraps its arguments in one-element arrays.
 */
package regent3000.view;

public interface RTextFormFactory {

    default RTextForm create(int type, String textEntry) {

        return create(new int[] { type }, new String[] { textEntry });
    }

    RTextForm create(int[] types, String[] textEntries);
}
