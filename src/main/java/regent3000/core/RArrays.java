/*
 * Static linear-scan helpers for arrays. Each search walks the array from index 0 and stops at the
 * first match, so its cost grows with the array length; nothing is sorted or hashed.
 */
package regent3000.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RArrays {
    public static boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with equals.
     */
    public static <T> boolean contains(T[] array, T value) {
        for (T item : array) {
            // Objects.equals lets a null value match a null element without throwing.
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same arguments as System.arraycopy.
     */
    public static <T> void copy(T[] src, int srcPos, T[] dst, int dstPos, int length) {
        // Overlapping ranges in one array are copied as if through a temporary buffer; bounds
        // outside either array throw IndexOutOfBoundsException.
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    /**
     * A new list of the matching items, in array order.
     */
    public static <T> List<T> filter(T[] array, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : array) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
