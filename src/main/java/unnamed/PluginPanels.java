package unnamed;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The panel of the plug-ins in the display preferences. */
public final class PluginPanels {

	private PluginPanels() {
	}

	/** A panel with the menu entries of the loaded plug-ins, or null when they offer none. */
	public static JComponent create(PluginLoader loader) {
		List<MenuEntry> entries = loader.collect(null);
		// No entries give null, not an empty panel, so callers must check.
		if (entries.isEmpty()) {
			return null;
		}
		JPanel panel = new JPanel();
		// Y_AXIS stacks the entries one under another.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (MenuEntry entry : entries) {
			panel.add(entry.toMenuItem());
		}
		return panel;
	}
}
