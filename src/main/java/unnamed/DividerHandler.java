package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import javax.swing.JButton;

/** When the split's left divider button is pressed, hides it and shows the right one. */
class DividerHandler implements ActionListener {

	private final DockViewToolbar owner;
	private final Executor executor;
	private final String key;
	private final JButton button;

	DividerHandler(DockViewToolbar owner, Executor executor, String key, JButton button) {
		this.owner = owner;
		this.executor = executor;
		this.key = key;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The swap is handed to the executor instead of being done here, so both buttons change
		// only when the executor runs the task.
		executor.execute(() -> {
			button.setVisible(false);
			owner.rightDividerButton.setVisible(true);
		});
	}
}
