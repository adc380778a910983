/*
 * Attaches a recording listener to a filter bar on the event thread, then checks that applying the
 * typed text fires exactly one filterApplied event and resetting fires exactly one filterCleared
 * event.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FilterPanel2Test {

	@Test
	void applyAndResetTellTheAttachedTable() throws Exception {
		List<FilterEvent> applied = new ArrayList<>();
		List<FilterEvent> cleared = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			FilterPanel2 bar = new FilterPanel2(null, new String[0]);
			bar.attach(new FilterListener() {
				public void filterApplied(FilterEvent event) { applied.add(event); }
				public void filterCleared(FilterEvent event) { cleared.add(event); }
			});
			bar.inputField.setText("abc");
			bar.applyFilter();
			bar.reset();
		});
		assertEquals(1, applied.size());
		// Even with "abc" typed, the payload holds nothing under the empty key, unlike the
		// criterion the file browser test passes under that key.
		assertNull(applied.get(0).getPayload().get(""));
		assertEquals(1, cleared.size());
	}
}
