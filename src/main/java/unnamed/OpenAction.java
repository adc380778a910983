/*
 * Lets the user pick one or more files in a chooser and passes the chosen files to the window's
 * importFiles; a cancelled or closed dialog imports nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** Asks for element files and imports them into the survey window's record. */
public class OpenAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow3 window;

	public OpenAction(MainWindow3 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		// The primary filter is only added to the list, while the secondary one is selected when
		// the dialog opens.
		chooser.addChoosableFileFilter(MainWindow3.primaryFileFilter);
		chooser.setFileFilter(MainWindow3.secondaryFileFilter);
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION)
			window.importFiles(chooser.getSelectedFiles());
	}
}
