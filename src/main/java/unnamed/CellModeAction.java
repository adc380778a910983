package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the related items of the item table's selection in the 3-D view, or not. */
public class CellModeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow2 window;

	public CellModeAction(MainWindow2 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The flag is flipped first, then the selection is refreshed so the 3-D view shows the new
		// setting.
		window.setIncludeRelated(!window.getIncludeRelated());
		window.refreshSelection(true);
	}
}
