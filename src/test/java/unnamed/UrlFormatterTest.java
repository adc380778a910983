/*
 * Checks that buildQuery returns an empty string for a null or empty base. For a real base, with a
 * space and an ampersand in the values, it must return a string without throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class UrlFormatterTest {

    @Test
    void queryNeedsABaseAndNeverThrows() {
        assertEquals("", UrlFormatter.buildQuery(null, "a b", "c"));
        assertEquals("", UrlFormatter.buildQuery("", "a b", "c"));
        assertNotNull(UrlFormatter.buildQuery("http://host/path", "a b", "c&d"));
    }
}
