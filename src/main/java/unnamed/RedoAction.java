package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the last change taken back of the survey window's record. */
public class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow3 window;

	public RedoAction(MainWindow3 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext4.getProject().getRecord().redo();
	}
}
