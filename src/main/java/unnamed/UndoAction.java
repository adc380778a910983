package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Takes back the last change of the survey window's record. */
public class UndoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow3 window;

	public UndoAction(MainWindow3 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext4.getProject().getRecord().undo();
	}
}
