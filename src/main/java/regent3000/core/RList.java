package regent3000.core;

import java.util.ArrayList;

/**
 * A list of plain objects; callers cast what they get. Every add stores exactly one element, so
 * an added array, list or null stays a single element.
 */
public class RList {
    private final ArrayList<Object> items;

    public RList() {
        items = new ArrayList<>();
    }

    /**
     * The capacity is only a hint; the list starts empty.
     */
    public RList(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void add(Object o) {
        items.add(o);
    }

    public void addAll(RList other) {
        items.addAll(other.items);
    }

    public void addAll(Object[] other) {
        for (Object o : other) {
            items.add(o);
        }
    }

    /**
     * Inserts before index; index size() appends.
     */
    public void insertAt(int index, Object o) {
        items.add(index, o);
    }

    public void setAt(int index, Object o) {
        items.set(index, o);
    }

    public Object get(int index) {
        return items.get(index);
    }

    /**
     * Reads any stored number, e.g. a Short added from a short value.
     */
    public int getInt(int index) {
        return ((Number) items.get(index)).intValue();
    }

    /**
     * Reads any stored number, e.g. an Integer added from an int value.
     */
    public short getShort(int index) {
        return ((Number) items.get(index)).shortValue();
    }

    public boolean getBoolean(int index) {
        return (Boolean) items.get(index);
    }

    public String getString(int index) {
        return (String) items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    /**
     * Compares with equals, not identity.
     */
    public boolean contains(Object o) {
        return items.contains(o);
    }

    /**
     * Compares with equals; -1 when absent.
     */
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    /**
     * Removes the first element equal to o.
     */
    public void remove(Object o) {
        items.remove(o);
    }

    /**
     * Later elements shift down and keep their order.
     */
    public void removeAt(int index) {
        items.remove(index);
    }

    /**
     * Removes and returns the last element.
     */
    public Object pop() {
        return items.remove(items.size() - 1);
    }

    /**
     * Joins String.valueOf of every element; an empty list gives "".
     */
    public String join(String separator) {
        return RStrings.join(separator, items.toArray());
    }

    /**
     * Expects every element to be a String.
     */
    public String[] toStringArray() {
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) items.get(i);
        }
        return result;
    }
}
