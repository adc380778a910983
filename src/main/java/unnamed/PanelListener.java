package unnamed;

import java.awt.event.ActionListener;

/** Holds the notification panels: removes and lays them out. */
public interface PanelListener {

	/** The listener of the panel's dismiss button. */
	ActionListener createActionListener(ActionPanel panel);

	void refresh();

	/**
	 * Takes the panel away from those held.
	 */
	void remove(ActionPanel panel);

	/** Lays out again the shown panel after it changed. */
	void update(ActionPanel panel);
}
