package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Tells the context where its tool window is, each time the window is resized or moved. */
class ComponentSizeListener extends ComponentAdapter {
	private final ToolWindow window;
	private final AppContext7 owner;

	ComponentSizeListener(ToolWindow window, AppContext7 owner) {
		this.window = window;
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		report();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		report();
	}

	private void report() {
		// Resizes and moves both send the full current bounds; with no owner the events are
		// dropped.
		if (owner != null) {
			owner.setToolWindowBounds(window.getBounds());
		}
	}
}
