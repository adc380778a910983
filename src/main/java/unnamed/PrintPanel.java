package unnamed;

import java.util.Calendar;

/** The timeline of the main window shown for printing: the whole project, or the given booking selected. */
public class PrintPanel extends CalendarTimeline {
	private static final long serialVersionUID = 1L;

	private final Collector collector = new Collector();

	public PrintPanel(MainFrame4 host, Booking booking) {
		super(host);
		// The booking is only recorded as the collector's selection. The timeline itself is set up
		// by the superclass.
		collector.selected = booking;
	}

	/** What the panel shows selected. */
	public Collector getCollector() {
		return collector;
	}

	/** Shows the scale {@code scale} from {@code offset} units after {@code time}. */
	public void scrollToTime(Calendar time, DateFormatter scale, int offset) {
		grid.scale = scale;
		// The grid metrics depend on the scale, so they are recomputed after it changes and before
		// the focus time is moved.
		updateGridMetrics();
		getFocus().setTime(offsetTime(time, scale, offset).getTime());
		repaint();
	}
}
