/*
 * Checks combinations of 5 out of 8. C(8,5) = 8·7·6/(3·2·1) = 56. Index 0 is the lowest five
 * values and index 55 the highest five, and all 56 must be distinct.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CombinationsTest {

    @Test
    void listsEveryFiveOfEight() {
        Combinations c = new Combinations(8, 5);
        assertEquals(56, c.getTotal());
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, c.getCombination(0));
        assertArrayEquals(new int[] {4, 5, 6, 7, 8}, c.getCombination(55));
        // Arrays are stored by their string form because int arrays in a HashSet compare by
        // identity, not by content.
        Set<String> distinct = new HashSet<>();
        for (int[] comb : c.getAllCombinations()) {
            distinct.add(Arrays.toString(comb));
        }
        assertEquals(56, distinct.size());
    }
}
