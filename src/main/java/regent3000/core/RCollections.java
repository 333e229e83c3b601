/*
 * Static helpers that scan a List front to back with a predicate or mapper and return a new list,
 * array, map or index. contains and getFirstOrNull both go through getIndex, so all three agree on
 * which element is the first match.
 */
package regent3000.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Every result is new; the given list is never changed. Mapped arrays keep the list order.
 */
public class RCollections {
    public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> boolean contains(List<T> list, Predicate<? super T> predicate) {
        // Any hit from getIndex is 0 or more, while a miss is -1.
        return getIndex(list, predicate) >= 0;
    }

    public static <T> T getFirstOrNull(List<T> list, Predicate<? super T> predicate) {
        int index = getIndex(list, predicate);
        // A null result is ambiguous: it also comes back when the first matching element is itself
        // null.
        return index >= 0 ? list.get(index) : null;
    }

    /**
     * Index of the first match, or -1.
     */
    public static <T> int getIndex(List<T> list, Predicate<? super T> predicate) {
        // Walks by index with list.get, which is constant time on an ArrayList but linear on a
        // LinkedList, where the whole scan becomes quadratic.
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static <T> int[] mapToIntArray(List<T> list, ToIntFunction<? super T> mapper) {
        // Sized from list.size(), so an empty list gives an empty array and slot i always holds
        // the mapping of element i.
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mapper.applyAsInt(list.get(i));
        }
        return result;
    }

    public static <T> boolean[] mapToBooleanArray(List<T> list, Predicate<? super T> mapper) {
        boolean[] result = new boolean[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mapper.test(list.get(i));
        }
        return result;
    }

    public static <T, R> List<R> mapToList(List<T> list, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        for (T item : list) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /**
     * Maps each key to its element; on a repeated key the later element wins.
     */
    public static <T, K> Map<K, T> mapToMap(List<T> list, Function<? super T, ? extends K> keyMapper) {
        // HashMap keeps no key order and accepts a null key from keyMapper.
        Map<K, T> result = new HashMap<>();
        for (T item : list) {
            result.put(keyMapper.apply(item), item);
        }
        return result;
    }
}
