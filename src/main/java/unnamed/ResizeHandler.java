package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays out and redraws its component when it is resized. */
public class ResizeHandler extends ComponentAdapter {

	private final Component owner;

	public ResizeHandler(Component owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Revalidate before repainting so that the repaint draws the new layout.
		owner.revalidate();
		owner.repaint();
	}
}
