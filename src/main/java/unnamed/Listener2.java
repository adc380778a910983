package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/** Draws a sphere being fitted again as the pointer moves, so that its fit progress follows the pointer. */
public class Listener2 implements AWTEventListener {

	private final Sphere2 item;

	/** The listener of the sphere; the coordinate system shown does not change what it draws. */
	public Listener2(Sphere2 item, Selection2 system) {
		// system is not kept.
		this.item = item;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		java.util.List<Object> selected = Selection.getInstance().selectedItems;
		// Refreshes on every event received while nothing is selected or the sphere is among the
		// selection.
		if (selected.isEmpty() || selected.contains(item)) {
			item.refresh();
		}
	}
}
