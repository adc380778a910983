/*
 * Checks parsing and formatting of dates with patterns, counting whole days between two dates, and
 * splitting a number of seconds into days, hours, minutes and seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void parsesFormatsAndCountsDays() {
        Date start = DateUtils.parseDateWith("2024-03-01 06:00", "yyyy-MM-dd HH:mm");
        Date end = DateUtils.parseDateWith("2024-03-04 05:00", "yyyy-MM-dd HH:mm");
        assertEquals("01.03.2024", DateUtils.formatDateWith(start, "dd.MM.yyyy"));
        // The two dates are 71 hours apart, so the expected count is 2, not 3.
        assertEquals(2.0, DateUtils.daysBetween(start, end));
        // Text that does not match the pattern gives null rather than throwing.
        assertNull(DateUtils.parseDateWith("March", "yyyy-MM-dd"));
        assertEquals(start, DateUtils.parseDate(start.getTime()));
    }

    @Test
    void splitsADurationIntoDaysHoursMinutesSeconds() {
        // ((24 + 2)·60 + 3)·60 + 4 = 93784 seconds, which splits into 1 day, 2 hours, 3 minutes
        // and 4 seconds.
        assertArrayEquals(new long[] {1, 2, 3, 4}, DateUtils.splitDuration(((24 + 2) * 60 + 3) * 60 + 4));
    }
}
