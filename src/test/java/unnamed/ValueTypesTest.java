/*
 * Checks small value types: a range that orders and clamps its ends, index lists whose copy
 * constructor does not share lists, and a row of values that can be looked up by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValueTypesTest {

    @Test
    void rangeOrdersContainsOverlapsAndClamps() {
        // The ends are given in reverse, and the range swaps them to min 1, max 5.
        Range r = new Range(5, 1);
        assertEquals(1, r.getMin());
        assertTrue(r.contains(5));
        // The ranges share only the end 5, and that counts as an overlap.
        assertTrue(r.overlaps(new Range(5, 8)));
        // [1, 5] lies wholly before [6, 8], so the comparison gives -1.
        assertEquals(-1, r.compareRange(new Range(6, 8)));
        // A new minimum of 7, above the maximum of 5, pulls the maximum up to 7.
        r.setMin(7);
        assertEquals(new Range(7, 7), r);
        // A default range contains both 0 and -1.
        assertTrue(new Range().contains(0));
        assertTrue(new Range().contains(-1));
    }

    @Test
    void indexListsCopyIsDeep() {
        IndexLists lists = new IndexLists(new ArrayList<>(List.of(1, 2)), new ArrayList<>(List.of(-1)), null, "a");
        IndexLists copy = new IndexLists(lists);
        // Adding an id to the copy leaves the original with its two ids.
        copy.addId(3);
        assertEquals(2, lists.ids.size());
        assertNotSame(lists.alternates, copy.alternates);
        // The copy's alternates hold only -1, and `hasAlternates` reports false.
        assertFalse(copy.hasAlternates());
        copy.addExtra(4);
        assertTrue(copy.hasExtras());
    }

    @Test
    void valueRowLooksUpByName() {
        // The names x and y map to indexes 0 and 1, so y reads `values[1]`.
        ValueRow row = new ValueRow(new BaseSpec("p", List.of("x", "y")));
        row.values[1] = 7;
        assertEquals(7, row.getByName("y"));
        assertEquals(7, row.getByIndex(1));
    }
}
