package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows the start and end pickers of a records window when its check box is cleared, and hides them when it is set. */
public class ToggleListener implements ActionListener {

	private final TableTab owner;
	private final JPanel panel;
	private final AtomicInteger row;

	public ToggleListener(TableTab owner, JPanel panel, AtomicInteger row) {
		this.owner = owner;
		this.panel = panel;
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A set box removes the pickers; a cleared one adds them back.
		if (((JCheckBox) e.getSource()).isSelected())
			owner.datesPanel.remove(panel);
		else
			owner.datesPanel.add(panel, "cell 1 " + (row.get() - 1));
		owner.datesPanel.revalidate();
		// Revalidate first, then pack, so the window fits the added or removed panel.
		owner.pack();
	}
}
