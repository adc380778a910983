/*
 * Checks TimeBlock.findOverlaps on three shifts of one Booking, all on the same day, two of which
 * overlap.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeBlockTest {

	/**
	 * Builds a Category on a fixed day, running from startHour to endHour. Milliseconds are zeroed
	 * so that starts and ends compare exactly. The end is a clone of the start with only the hour
	 * changed.
	 */
	private static Category shift(Booking b, int startHour, int endHour) {
		Category c = new Category(b);
		Calendar s = Calendar.getInstance();
		s.set(2024, Calendar.MARCH, 4, startHour, 0, 0);
		s.set(Calendar.MILLISECOND, 0);
		Calendar e = (Calendar) s.clone();
		e.set(Calendar.HOUR_OF_DAY, endHour);
		c.setStart(s);
		c.setEnd(e);
		return c;
	}

	@Test
	void overlappingShiftsMakeOneBlockUpToTheEarlierEnd() {
		Booking b = new Booking(null);
		Category early = shift(b, 8, 14);
		Category late = shift(b, 12, 18);
		Category apart = shift(b, 20, 22);

		List<TimeBlock> blocks = TimeBlock.findOverlaps(Arrays.asList(early, late, apart));

		assertEquals(1, blocks.size());
		TimeBlock block = blocks.get(0);
		assertTrue(block.getShifts().containsAll(Arrays.asList(early, late)));
		// The block runs from the later start to the earlier end: 12:00 to 14:00 is two hours, or
		// 2/24 of a day. The 20 to 22 shift touches neither of the others and forms no block.
		assertEquals(late.getStart(), block.getStart());
		assertEquals(early.getEnd().getTimeInMillis(), block.getEnd().getTimeInMillis());
		assertEquals(2.0 / 24, block.getDurationDays(), 1e-9);
		// findOverlaps also marks each shift in the block as overlapping.
		assertTrue(early.isOverlapping() && late.isOverlapping());
	}
}
