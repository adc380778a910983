/*
 * Toggles the window's always-on-top setting and keeps its optional toggle button in step.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the survey window over the other windows, or not. */
public class AlwaysOnTopAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow3 window;

	public AlwaysOnTopAction(MainWindow3 window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.setAlwaysOnTop(!window.isAlwaysOnTop());
		// The window's own state is read after the toggle, so the button shows the state the
		// window ended up in.
		if (window.alwaysOnTopButton != null)
			window.alwaysOnTopButton.setSelected(window.isAlwaysOnTop());
	}
}
