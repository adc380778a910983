package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Applies the filter bar's filter when Enter is pressed in its text field. */
class InputKeyListener extends KeyAdapter {

	private final FilterPanel2 panel;

	InputKeyListener(FilterPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Only Enter applies the filter; typing alone changes nothing.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			panel.applyFilter();
	}
}
