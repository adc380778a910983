/*
 * Adds a key dispatcher to the current keyboard focus manager when the window gains the focus and
 * removes it when the focus is lost, so the owner sees key presses only in between.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** While its window has the focus, offers the key presses to the window's key handler first. */
public class FocusHandler2 implements WindowFocusListener {

	private final KeyHandler owner;
	private final KeyEventDispatcher dispatcher;

	public FocusHandler2(KeyHandler owner) {
		this.owner = owner;
		// Only key-pressed events reach the owner, and its answer decides whether the event stops
		// there.
		this.dispatcher = e -> e.getID() == KeyEvent.KEY_PRESSED && this.owner.dispatchKey(e);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
	}
}
