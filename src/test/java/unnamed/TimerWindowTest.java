/*
 * Checks that the sliders in a Dispatcher2's TimerWindow write straight through to the dispatcher.
 * The first slider sets the interval, and the second sets the time unit by its enum ordinal.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimerWindowTest {

	/**
	 * Walks the component tree depth-first and collects the ColorSliders in the order they appear.
	 * That order is what makes index 0 the interval slider and index 1 the unit slider.
	 */
	private static void collect(Container c, List<ColorSlider> out) {
		for (Component child : c.getComponents()) {
			if (child instanceof ColorSlider)
				out.add((ColorSlider) child);
			if (child instanceof Container)
				collect((Container) child, out);
		}
	}

	@Test
	void slidersSetTheDispatchersIntervalAndUnit() {
		// The first slider overwrites the initial interval of 1000.
		Dispatcher2 dispatcher = new Dispatcher2(1000L, new HashMap<>(), new HashMap<>());
		TimerWindow window = dispatcher.getTimerWindow();
		List<ColorSlider> sliders = new ArrayList<>();
		collect(window.getContentPane(), sliders);

		sliders.get(0).setValue(7);
		assertEquals(7, dispatcher.getInterval());
		sliders.get(1).setValue(TimeUnit2.HOURS.ordinal());
		assertEquals(TimeUnit2.HOURS, dispatcher.getUnit());
		window.dispose();
	}
}
