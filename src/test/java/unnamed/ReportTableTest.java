/*
 * Filters a report table over two bookings through filter events: a payload with text keeps only
 * matching rows, and a clear event brings them all back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReportTableTest {

	@Test
	void filterBarKeepsOnlyTheBookingsThatHoldTheText() throws Exception {
		Booking alpha = new Booking(null);
		alpha.setName("alpha");
		Booking beta = new Booking(null);
		beta.setName("beta");
		DocumentTreeModel bookings = new DocumentTreeModel(null, null, Arrays.asList(alpha, beta));
		ColumnTreeModel model = new ColumnTreeModel(bookings.createSnapshot(), new String[0]);
		ReportTable table = new ReportTable(bookings, model, new String[0], null, false, 100, null, null, null, null);
		assertEquals(2, table.getRowCount());

		PropertyBag payload = new PropertyBag();
		// The text is upper case while the name is lower, so matching ignores case: "ALP" keeps
		// alpha and drops beta.
		payload.put("", "ALP");
		SwingUtilities.invokeAndWait(() -> table.filterApplied(new FilterEvent(payload)));
		// An empty task queued after the filter runs only once any work the filter queued on the
		// event thread is done, so the rows are counted afterwards.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, table.getRowCount());
		assertEquals("alpha", table.getValueAt(0, 0).toString());

		SwingUtilities.invokeAndWait(() -> table.filterCleared(new FilterEvent(null)));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, table.getRowCount());
	}
}
