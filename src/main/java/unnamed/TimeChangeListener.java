package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Sets the project's time from the time slider of an animation window, in seconds after {@code start}. */
public class TimeChangeListener implements ChangeListener {

	private final AnimationWindow window;
	private final long start;

	public TimeChangeListener(AnimationWindow window, long start) {
		this.window = window;
		this.start = start;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The slider gives seconds. 1000L makes the product a long, so large values do not
		// overflow int; 90 gives start + 90 000 ms.
		window.project.getCurrentTime().setTimeInMillis(start + ((JSlider) e.getSource()).getValue() * 1000L);
		// Listeners are told only after the time is set.
		window.project.fire(ClockListener::onTimeUpdate);
	}
}
