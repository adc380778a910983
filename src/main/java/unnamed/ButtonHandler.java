package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/** Reloads the owner panel on the executor when the button is pressed; the button waits till it is done. */
class ButtonHandler implements ActionListener {

	private final BasePanel owner;
	private final Executor executor;
	private final String key;
	private final JButton button;

	ButtonHandler(BasePanel owner, Executor executor, String key, JButton button) {
		this.owner = owner;
		this.executor = executor;
		this.key = key;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disabled before the reload is queued so a second press cannot start another one. The
		// finally block re-enables it on the event thread even when reload throws.
		button.setEnabled(false);
		executor.execute(() -> {
			try {
				owner.reload();
			} finally {
				SwingUtilities.invokeLater(() -> button.setEnabled(true));
			}
		});
	}
}
