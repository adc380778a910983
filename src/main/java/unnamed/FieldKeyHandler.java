package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Makes a path typed into a path chooser's field a custom path. */
public class FieldKeyHandler extends KeyAdapter {
	private final PathChooserPanel panel;

	public FieldKeyHandler(PathChooserPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key released, arrow keys included, switches the chooser to the custom path and
		// refreshes it.
		if (!panel.customRadio.isSelected()) {
			panel.customRadio.setSelected(true);
		}
		panel.refresh();
	}
}
