package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays an information panel out again when its size changes. */
public class ResizeListener5 extends ComponentAdapter {

	private final InfoPanel2 panel;

	public ResizeListener5(InfoPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Called on every resize event, also while a border is dragged.
		panel.refresh();
	}
}
