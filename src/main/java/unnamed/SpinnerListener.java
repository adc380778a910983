package unnamed;

import java.util.EventListener;

/** Told when the value of a step control changes. */
public interface SpinnerListener extends EventListener {

	/**
	 * Called each time the control's value changes.
	 */
	void accept(ThreeSlotBox event);
}
