/*
 * Covers RList's number reads across widths, how add stores arrays, nested lists and null, and the
 * behaviour of pop, equality lookups and join.
 */
package regent3000.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RListTest {
    @Test
    public void getIntAndGetShortReadNumbersOfAnotherWidth() {
        RList list = new RList();
        // A short is stored and read back as an int, and an int as a short.
        list.add((short) 5);
        list.add(7);

        assertEquals(5, list.getInt(0));
        assertEquals((short) 7, list.getShort(1));
    }

    @Test
    public void addKeepsArrayListAndNullAsOneElementEach() {
        String[] array = {"a", "b"};
        RList nested = new RList();
        nested.add(1);
        RList list = new RList(1);

        // The array, the nested RList and null are each stored as a single element; they are not
        // spread out or skipped.
        list.add(array);
        list.add(nested);
        list.add(null);

        assertEquals(3, list.size());
        assertSame(array, list.get(0));
        assertSame(nested, list.get(1));
        assertNull(list.get(2));
    }

    @Test
    public void popRemovesTheLastElement() {
        RList list = new RList();
        list.add("a");
        list.add("b");
        list.add("c");

        list.pop();

        assertEquals(2, list.size());
        assertEquals("b", list.get(1));
    }

    @Test
    public void containsAndIndexOfCompareWithEquals() {
        RList list = new RList();
        list.add("a");
        // new String makes distinct instances, so a match proves contains and indexOf use equals,
        // not identity.
        list.add(new String("b"));

        assertTrue(list.contains(new String("b")));
        assertEquals(1, list.indexOf(new String("b")));
        assertEquals(-1, list.indexOf("c"));
    }

    @Test
    public void joinWritesEveryElementBetweenSeparators() {
        RList list = new RList();
        list.add(1);
        list.add(2);
        list.add(3);

        // The separator goes only between elements, with none at either end.
        assertEquals("1,2,3", list.join(","));
    }
}
