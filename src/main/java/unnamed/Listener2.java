package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/** Draws a sphere being fitted again as the pointer moves, so that its fit progress follows the pointer. */
public class Listener2 implements AWTEventListener {

	private final Sphere2 item;
	private final Selection selection;

	public Listener2(Sphere2 item, Selection selection) {
		this.item = item;
		this.selection = selection;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (selection == null || selection.selectedItems.isEmpty() || selection.selectedItems.contains(item)) {
			item.refresh();
		}
	}
}
