package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Lets the arrow, home and end keys move in the item table, or gives them back to the document. */
public class ToggleAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow2 window;

	public ToggleAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each call flips the window's flag. No state is kept here, so repeated calls alternate.
		window.keyNavEnabled = !window.keyNavEnabled;
	}
}
