package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Closes the colour picker dialog when the pointer leaves it. */
class DialogMouseListener extends MouseAdapter {
	private final ColorPickerDialog dialog;

	DialogMouseListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Exits into a child component also arrive here, so the pointer's position is checked
		// first.
		if (dialog.isShowing() && !ColorPickerDialog.isPointerOver(dialog)) {
			dialog.dispose();
		}
	}
}
