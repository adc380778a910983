package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Shows the options dialog for the owner view; on OK the checked options are set in the view's options and the view is built again. */
class OptionsHandler implements ActionListener {

	private final BasePanel owner;

	OptionsHandler(BasePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OptionsDialog dialog = new OptionsDialog(SwingUtilities.getWindowAncestor(owner));
		// Cancel leaves the options and the view as they were.
		if (dialog.showDialog(owner) == JOptionPane.OK_OPTION) {
			// Checked options are set to TRUE. Options that are not checked keep the value they
			// already had.
			for (String name : dialog.getCheckedOptions())
				owner.options.put(name, Boolean.TRUE);
			owner.reload();
		}
		// The dialog is disposed of whichever way it was closed.
		dialog.dispose();
	}
}
