/*
 * Exercises a key/value bag: plain puts, a number read back as text, a key put without a value
 * reading as an empty string, default lookups, a copy that does not share later changes, and
 * output as one line per entry in insertion order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PropertyBag2Test {

    @Test
    void keepsValuesCopiesAndWritesThemAsLines() {
        PropertyBag2 bag = new PropertyBag2();
        assertTrue(bag.isEmpty());
        bag.put("a", "x");
        bag.put("b", 2);
        bag.putKey("c");

        // The copy is changed after it is made, so the checks on bag and copy below show the two
        // no longer share the entry for "a".
        PropertyBag2 copy = new PropertyBag2(bag);
        copy.put("a", "changed");

        assertEquals("x", bag.getString("a"));
        assertEquals("2", bag.getString("b"));
        // A key added with putKey has no value yet reads as "" rather than null.
        assertEquals("", bag.getString("c"));
        assertEquals("d", bag.getOrDefault("missing", "d"));
        assertNull(bag.get("missing"));
        // the key/value separator is a hidden string, so key and value are written side by side
        assertEquals("ax\nb2\nc", bag.formatLines());
        assertEquals("changed", copy.getString("a"));
    }
}
