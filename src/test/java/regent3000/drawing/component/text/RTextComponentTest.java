/*
 * Lays out text that holds a line break into an elements list and counts the string elements it
 * produces.
 */
package regent3000.drawing.component.text;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import regent3000.drawing.component.RElementsList;
import regent3000.drawing.element.RStringElement;

public class RTextComponentTest {
    @Test
    public void lineBreakSeparatesWords() {
        RElementsList elements = new RElementsList();
        // Both layout arguments are null here. The test expects "a" and "b" as two separate string
        // elements, not one element holding the newline.
        new RTextComponent("a\nb").addElements(elements, null, null);

        assertEquals(2, Arrays.stream(elements.get()).filter(e -> e instanceof RStringElement).count());
    }
}
