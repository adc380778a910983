package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/** Sets the item creation mode of the owner's controller to the class {@code key} when the button is pressed. */
class ButtonHandler2 implements ActionListener {

	private final BasePanel owner;
	private final Executor executor;
	private final String key;
	private final JButton button;

	ButtonHandler2(BasePanel owner, Executor executor, String key, JButton button) {
		this.owner = owner;
		this.executor = executor;
		this.key = key;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disabled until the executor has run the mode change. The finally block re-enables it on
		// the event thread even when perform throws, so the button never stays off.
		button.setEnabled(false);
		executor.execute(() -> {
			try {
				owner.getController().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, key);
			} finally {
				SwingUtilities.invokeLater(() -> button.setEnabled(true));
			}
		});
	}
}
