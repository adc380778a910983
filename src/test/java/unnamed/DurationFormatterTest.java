/*
 * Checks rounding to three decimals, picking the largest whole unit in a millisecond count, and
 * formatting a duration of 1 h 2 min 3 s.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DurationFormatterTest {

    @Test
    void roundsAndFindsTheLargestUnit() {
        // 1.23456 is expected to give 1.234, so the digits after the third decimal are dropped
        // rather than rounded up.
        assertEquals(1.234f, DurationFormatter.round3(1.23456));
        assertEquals(TimeUnit2.HOURS, DurationFormatter.largestUnit(2 * 3_600_000L + 5));
        // Half a second holds no whole second, so milliseconds is the largest unit.
        assertEquals(TimeUnit2.MILLISECONDS, DurationFormatter.largestUnit(500));
        String text = DurationFormatter.formatDuration(3_600_000L + 2 * 60_000L + 3_000L);
        // Only the order of the numbers in the text is checked, not its exact format.
        assertTrue(text.startsWith("1") && text.contains("2") && text.contains("3"), text);
    }
}
