package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the selected item itself of the item table's selection in the 3-D view, or not. */
public class RowModeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow2 window;

	public RowModeAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.setIncludeSelected(!window.getIncludeSelected());
		// Each call flips the flag, then refreshes the selection so that the view shows the new
		// mode.
		window.refreshSelection(true);
	}
}
