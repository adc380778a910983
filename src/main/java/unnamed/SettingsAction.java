package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Asks for the display range of the survey window's tables, then shows the record's surfaces by it. */
public class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow3 window;
	private final RecordEntity record;

	public SettingsAction(MainWindow3 window, String name, RecordEntity record) {
		super(name);
		this.window = window;
		this.record = record;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.editDisplayRange();
		record.fireChanged();
	}
}
