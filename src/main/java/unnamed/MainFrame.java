package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A window showing a tree table of items with check boxes. */
public class MainFrame extends JDialog {
	private static final long serialVersionUID = 1L;

	private final TreeModelHolder model;
	private JXTreeTable table;

	public MainFrame(JFrame owner, TreeModelHolder model, String title) {
		super(owner, title);
		this.model = model;
		setLayout(new BorderLayout());
	}

	/** Puts the tree table of the model into the window and returns it. */
	public JXTreeTable buildTree() {
		table = new JXTreeTable(model);
		// The root stays hidden so that its children appear as the top rows.
		table.setRootVisible(false);
		// Expanding happens once, at build time.
		table.expandAll();
		add(new JScrollPane(table), BorderLayout.CENTER);
		pack();
		return table;
	}

	/** Runs a change of the items and shows its result. */
	public void execute(Runnable change) {
		change.run();
		// Before buildTree there is no table, so the change runs without a repaint.
		if (table != null)
			table.repaint();
	}
}
