/*
 * Shows the keys of the options the registry streams, as a scrolling list that fills the panel.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The options that scripts registered, by key. */
public class FileSelectionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public FileSelectionPanel(NodeRegistry registry) {
		super(new BorderLayout());
		// The list is built once, so options registered later don't appear.
		add(new JScrollPane(new JList<>(registry.streamOptions().map(ConfigOption::getKey).toArray(String[]::new))), BorderLayout.CENTER);
	}
}
