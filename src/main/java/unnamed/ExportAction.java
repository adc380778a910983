package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Exports: the project of the main window tells its listeners; the report of what a container holds is written
 * into a text file the user chooses.
 */
public class ExportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Object owner;
	private final Object target;

	public ExportAction(Object owner, String name, Object target) {
		super(name);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// For a MainFrame4 owner the project's listeners do the export; the target is ignored and
		// no file is chosen.
		if (owner instanceof MainFrame4) {
			((MainFrame4) owner).getProject().fire(ClockListener::onExport);
			return;
		}
		// Any target other than a Container2 does nothing.
		if (!(target instanceof Container2))
			return;
		// The source is the dialogs' parent only when it is a Component; with null they show with
		// no owner.
		Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
		JFileChooser chooser = new JFileChooser();
		// Cancelling the chooser writes nothing.
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
			export((Container2) target, chooser.getSelectedFile().toPath(), parent);
	}

	/** Writes the container's name and the lines of its report, the items included, to the file. */
	public static boolean export(Container2 container, java.nio.file.Path file, Component parent) {
		List<String> lines = new ArrayList<>();
		lines.add(container.getName());
		// The report's lines go after the name line.
		container.appendDetailedReport(lines, 0, container, null, "\t", true);
		try {
			// The file is created or emptied first and written as UTF-8, each line ended by the
			// system's line separator.
			Files.write(file, lines);
			return true;
		} catch (IOException ex) {
			// On failure the error is logged and shown, and the method gives false.
			Log.logger.error(Log.stackTrace(ex));
			JOptionPane.showMessageDialog(parent, ex.getMessage());
			return false;
		}
	}
}
