package unnamed;

import java.util.Map;

import javax.swing.Timer;

/** Plays the project over time: a timer that repeats at an interval set in its timer window. */
public class Dispatcher2 {

	private final Map<String, String> labels;
	private final Map<String, String> tooltips;
	private final Timer timer;
	private int interval;
	private TimeUnit2 unit = TimeUnit2.MILLISECONDS;
	private TimerWindow timerWindow;

	public Dispatcher2(long intervalMillis, Map<String, String> labels, Map<String, String> tooltips) {
		this.labels = labels;
		this.tooltips = tooltips;
		this.interval = (int) intervalMillis;
		// The timer's delay is at least 1 ms; interval keeps the value given.
		this.timer = new Timer(Math.max(1, (int) intervalMillis), null);
		// Swing timers fire on the event dispatch thread, where tick runs.
		this.timer.addActionListener(e -> tick());
	}

	private final java.util.List<Object> views = new java.util.ArrayList<>();
	private long start;
	private long end;
	private long step;
	private long time;

	/** Plays the time from {@code start} to {@code end}, {@code step} milliseconds a tick. */
	public void setRange(long start, long end, long step) {
		this.start = start;
		this.end = end;
		this.step = step;
		// Setting a range also rewinds the played time to its start.
		this.time = start;
	}

	/**
	 * Checks that every category of {@code booking} lies within {@code start}..{@code end} (null: open); with
	 * {@code repair} one that does not is cut to the span. Returns the names of the categories that did not, a line each.
	 */
	public String validate(Booking booking, boolean repair, java.util.Calendar start, java.util.Calendar end, int mode) {
		StringBuilder sb = new StringBuilder();
		for (Category c : booking.getElements()) {
			// A null bound or a null date never counts as out of range.
			boolean early = start != null && c.getStart() != null && c.getStart().before(start);
			boolean late = end != null && c.getEnd() != null && c.getEnd().after(end);
			if (!early && !late)
				continue;
			sb.append(c.getName()).append('\n');
			if (repair && early)
				c.setStart((java.util.Calendar) start.clone());
			if (repair && late)
				c.setEnd((java.util.Calendar) end.clone());
		}
		// trim drops the last newline; when every category fits, the result is empty.
		return sb.toString().trim();
	}

	/** Adds a view that follows the played time. */
	public void register(Object view) {
		if (view != null && !views.contains(view))
			views.add(view);
	}

	private void tick() {
		// Past end wraps to start, while end itself is played. Start 0, end 100, step 25: 25, 50,
		// 75, 100, then 0.
		time = time + step > end ? start : time + step;
		ChangeEvent2 evt = new ChangeEvent2(this).put("time", time);
		// Views that are not ClockListener stay registered but get nothing.
		for (Object view : views)
			if (view instanceof ClockListener)
				((ClockListener) view).onTimeUpdate(evt);
	}

	/** The window in which the interval is set; made on first use. */
	public TimerWindow getTimerWindow() {
		if (timerWindow == null)
			timerWindow = new TimerWindow(this, "", labels, tooltips);
		return timerWindow;
	}

	public void setInterval(int interval) {
		this.interval = interval;
		updateDelay();
	}

	public int getInterval() {
		return interval;
	}

	public void setUnit(TimeUnit2 unit) {
		this.unit = unit;
		updateDelay();
	}

	public TimeUnit2 getUnit() {
		return unit;
	}

	private void updateDelay() {
		// At least 1 ms; the initial delay matches, so a restart waits as long.
		int delay = (int) Math.max(1, TimeUnit2.convert(interval, unit));
		timer.setDelay(delay);
		timer.setInitialDelay(delay);
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	/** True when the dispatcher is not running. */
	public boolean isIdle() {
		return !timer.isRunning();
	}

	private Booking booking;
	private geometry.Vector3 viewPosition;
	private geometry.Matrix42 viewOrientation;
	private double viewZoom;

	/** Makes {@code booking} the one that is played. */
	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	/** Readies the booking to be played from the view at {@code position}, turned by {@code orientation} at {@code zoom}; {@code reset} starts it from the beginning. */
	public void prepare(Booking booking, boolean reset, geometry.Vector3 position, geometry.Matrix42 orientation, double zoom) {
		setBooking(booking);
		setView(position, orientation, zoom);
		if (reset)
			time = start;
	}

	/** Sets the view the booking is played from. */
	public void setView(geometry.Vector3 position, geometry.Matrix42 orientation, double zoom) {
		viewPosition = position;
		viewOrientation = orientation;
		viewZoom = zoom;
	}

	/** Stops playing {@code booking} when it is the one played. */
	public void removeBooking(Booking booking) {
		// Compared by identity; another booking leaves play running.
		if (this.booking == booking) {
			stop();
			this.booking = null;
		}
	}
}
