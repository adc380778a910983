package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

/** While its component has the focus, offers the key presses to the component's key handler first. */
public class FocusHandler implements FocusListener {

	private final KeyEventDispatcher dispatcher;

	public FocusHandler(KeyHandler owner) {
		// Only key presses go to the owner; when it returns true the event is used up and the
		// focused component does not get it.
		this.dispatcher = e -> e.getID() == KeyEvent.KEY_PRESSED && owner.dispatchKey(e);
	}

	@Override
	public void focusGained(FocusEvent e) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Removed when the focus is lost, so the owner gets no key presses meant for other
		// components.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
	}
}
