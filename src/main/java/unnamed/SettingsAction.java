package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Opens the preferences of the program over the frame; in the survey window, asks for its tables' display range and shows the record by it. */
public class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * The step each action runs; which one it is depends on the constructor that built the action.
	 */
	private final Runnable open;

	public SettingsAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.open = () -> new SettingsDialog2(frame, owner.getController().getContext()).setVisible(true);
	}

	public SettingsAction(MainWindow3 window, String name, RecordEntity record) {
		super(name);
		this.open = () -> {
			window.editDisplayRange();
			// Fired after the range is edited, so that the record is shown again by the new range.
			record.fireChanged();
		};
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		open.run();
	}
}
