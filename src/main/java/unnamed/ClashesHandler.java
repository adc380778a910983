package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import settings.ClashMode;

/** Switches the clash display of the owner view with its toggle button, and builds the view again. */
class ClashesHandler implements ActionListener {

	private final BasePanel owner;

	ClashesHandler(BasePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event's source must be an AbstractButton. Its selected state sets the flag, then the
		// view is reloaded to show it.
		ClashMode.CLASHES.setEnabled(((AbstractButton) e.getSource()).isSelected());
		owner.reload();
	}
}
