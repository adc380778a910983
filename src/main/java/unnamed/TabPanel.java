package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The body of an object editor, one part under the other: its settings, its table of categories and its editor
 * of a new category, as the bits 2, 1 and 4 of {@code parts} choose.
 */
public class TabPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public TabPanel(ObjectEditorDialog owner, byte parts) {
		// Rows take the parts in the order they are added, so only the second row grows: settings,
		// table, editor.
		setLayout(new MigLayout("wrap 1", "[grow,fill]", "[][grow,fill][]"));
		if ((parts & 2) != 0) {
			JPanel settings = new JPanel();
			add(settings);
			owner.buildSettingsPanel(settings);
		}
		if ((parts & 1) != 0)
			owner.buildTable(this, new JPanel());
		if ((parts & 4) != 0) {
			JPanel east = new JPanel(new MigLayout());
			add(east);
			owner.buildEditorPanel(east, new JPanel());
		}
	}
}
