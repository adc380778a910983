package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Redraws its component when the viewport that shows it scrolls. */
public class ViewportListener implements ChangeListener {

	private final Component owner;

	public ViewportListener(Component owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Repaints the whole component on every scroll step, whatever came into view.
		owner.repaint();
	}
}
