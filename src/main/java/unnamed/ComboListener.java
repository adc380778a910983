package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the entry chosen in the settings strip's combo the current one of its account. */
public class ComboListener implements ActionListener {

	private final SettingsPanel panel;

	public ComboListener(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object chosen = panel.itemCombo.getSelectedItem();
		// An empty selection, another kind of item or an entry without an owner changes nothing,
		// as there is no account to update.
		if (chosen instanceof ListItem && ((ListItem) chosen).getOwner() != null) {
			((ListItem) chosen).getOwner().setCurrentItem((ListItem) chosen);
		}
	}
}
